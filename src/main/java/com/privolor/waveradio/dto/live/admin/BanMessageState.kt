/*
 * Maps the JSON mute values "0" and "1" to unbanned and banned.
 */
package com.privolor.waveradio.dto.live.admin

import com.google.gson.annotations.SerializedName

enum class BanMessageState {
    @SerializedName("0") UnBan,
    @SerializedName("1") Ban
}
