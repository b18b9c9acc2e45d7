/*
 * Gson-mapped, parcelable detail of a wishlist gift: icons, name, points, label, the gift to send,
 * an active period and optional campaign ids. isWithinTimeRange compares that period with the
 * current clock. toCollectionGiftDto turns the detail into a collection gift that keeps only its
 * icon and label.
 */
package com.privolor.waveradio.dto.live.wishlist

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.gift.GiftLabel
import kotlinx.parcelize.Parcelize
import java.time.Instant

@Parcelize
data class WishlistGiftDetail(
    // icon
    @SerializedName("icon_url") val iconUrl: Uri,
    @SerializedName("icon_type") val iconType: Int,
    // parent icon
    @SerializedName("parent_icon_url") val parentIconUrl: Uri,
    // name
    val name: String,
    @SerializedName("point") val point: Int,
    @SerializedName("label") val label: GiftLabel?,
    // send gift
    @SerializedName("send_point") val sendPoint: Int,
    @SerializedName("send_gift_id") val sendGiftId: String,
    @SerializedName("started_at") val startedAt: Instant?,
    @SerializedName("ended_at") val endedAt: Instant?,
    @SerializedName("gift_id") val giftId: String? = null,
    @SerializedName("campaign_type")
    val campaignType: Int? = null,
    @SerializedName("campaign_id") val campaignId: String? = null

) : Parcelable {

    companion object {
        /**
         * Sample with empty URIs and both period ends taken from the clock a moment apart. Any
         * later check of isWithinTimeRange is therefore false. The campaign fields stay null.
         */
        fun mock(): WishlistGiftDetail {
            return WishlistGiftDetail(
                iconUrl = Uri.EMPTY,
                iconType = 2,
                // parent icon
                parentIconUrl = Uri.EMPTY,
                // name
                name = "test",
                point = 9999,
                label = GiftLabel("FULL", ""),
                sendPoint = 500,
                sendGiftId = "send_gift_id",
                startedAt = Instant.now(),
                endedAt = Instant.now()
            )
        }
    }

    fun isWithinTimeRange(): Boolean {
        // 만약 endedAt의 epochSecond가 0이라면 기간이 무기한이라는 표시
        if (endedAt?.epochSecond == 0L) {
            // 무기한이라는 표시일 경우 true임에 유의해야한다.
            return true
        }
        // 현재 시간 가져오기
        val now = Instant.now()
        // 실제 기간 조건 적용
        val start = startedAt ?: return false
        val end = endedAt ?: return false
        // Both bounds are exclusive: with start 10:00 and end 11:00, a now of exactly 10:00 or
        // 11:00 gives false.
        return now.isAfter(start) && now.isBefore(end)
    }

    /**
     * Only iconType, label and iconUrl carry over; every other argument is a fixed empty string or
     * zero.
     */
    fun toCollectionGiftDto(): CollectionGiftDto {
        return CollectionGiftDto(
            iconType,
            label,
            "",
            iconUrl,
            "",
            0L,
            0L,
            0,
            0,
            "",
            0,
            0L,
            0L
        )
    }

}
