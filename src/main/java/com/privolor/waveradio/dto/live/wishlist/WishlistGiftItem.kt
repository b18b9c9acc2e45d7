/*
 * Identifies a campaign's wishlist gift, where a non-empty child gift id takes precedence over the
 * plain gift id.
 */
package com.privolor.waveradio.dto.live.wishlist

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class WishlistGiftItem(

    @SerializedName("campaign_type")
    val campaignType: Int,
    @SerializedName("campaign_id")
    val campaignId: String,
    @SerializedName("gift_id")
    val giftId: String,
    @SerializedName("child_gift_id")
    val childGiftId: String = "",
): Parcelable {

    fun hasParentId(): Boolean = (childGiftId.isNotEmpty())
    /**
     * With giftId "a" and childGiftId "b" this returns "b"; with the default empty child id it
     * returns "a".
     */
    fun parseCorrectGiftId(): String = if (hasParentId()) childGiftId else giftId
}
