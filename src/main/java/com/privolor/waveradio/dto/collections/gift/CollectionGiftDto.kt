/*
 * Describes one collection gift decoded by Gson and passed between Android components as a
 * Parcelable. Private integer codes for type and icon type become enums on demand, and the time
 * check reads start and end as epoch seconds.
 */
package com.privolor.waveradio.dto.collections.gift

import android.net.Uri
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftLabel
import java.time.Instant
import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class CollectionGiftDto(
    @SerializedName("icon_type") private val iconType: Int,
    val label: GiftLabel?,
    val id: String, // gift id
    @SerializedName("icon_url") val iconUrl: Uri,
    @SerializedName("i18n_key") val i18nKey: String,
    val point: Long,
    val count: Long,
    val level: Int,
    val threshold: Int,
    @SerializedName("i18n_key_level") val levelI18NKey: String,
    private val type: Int,
    @SerializedName("started_at") val startedAt: Long,
    @SerializedName("ended_at") val endedAt: Long,
) : Parcelable {

  /**
   * Null when no Gift.Type entry has a value equal to type.
   */
  val giftType: Gift.Type?
    get() = Gift.Type.entries.firstOrNull {
      it.value == this.type
    }

  // An end time of 0 means the gift has no time limit.
  fun isWithinTimeRange(): Boolean =
      if (endedAt == 0L) true
      else {
        val time = Instant.now()
        // Both bounds are exclusive, so the exact start or end second counts as outside the range.
        time.isAfter(Instant.ofEpochSecond(startedAt)) &&
            time.isBefore(Instant.ofEpochSecond(endedAt))
      }

  fun getIconType(): GiftIconType = GiftIconType.parse(iconType)

}
