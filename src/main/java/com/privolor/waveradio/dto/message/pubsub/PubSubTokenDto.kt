/*
 * Holds a pub/sub access token with its provider number and channel list, as read by Gson. The
 * list is private, so outside code reads only the first channel through channel.
 */
package com.privolor.waveradio.dto.message.pubsub

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PubSubTokenDto(
    @SerializedName("token") val token: String,
    @SerializedName("provider") val provider: Int,
    @SerializedName("channels") private val channels: List<String>,
) : Parcelable {
    // First channel, or empty when none was sent
    @IgnoredOnParcel
    val channel get() = channels.getOrNull(index = 0) ?: ""
}
