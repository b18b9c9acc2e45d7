/*
 * Carries one user's count and last-send details for a collection gift, read by Gson and passed as
 * a Parcelable. The last-send time stays private as received and is scaled only by its getter, so
 * copies and parcels keep the raw value.
 */
package com.privolor.waveradio.dto.collections.gift

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.collections.gift.EmptyUserInfo
import com.privolor.waveradio.dto.gift.UserInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class CollectionGiftUserDto(
    val user: UserInfo,
    val count: Long,
    @SerializedName("last_sent_timestamp") private val lastSentTime: Long,
    @SerializedName("enabled_sent_icon") val enableSentIcon: Boolean,
    val emptyUserInfo: EmptyUserInfo? = null,
) : Parcelable {

  // The server sends seconds; callers get milliseconds.
  fun getLastSentTime(): Long = lastSentTime * 1000

}
