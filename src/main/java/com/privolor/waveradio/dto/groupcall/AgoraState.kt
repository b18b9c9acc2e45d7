/*
 * Lists call states, each with an integer value; Gson reads and writes them by their quoted
 * numeric names.
 */
package com.privolor.waveradio.dto.groupcall

import com.google.gson.annotations.SerializedName

enum class AgoraState(val value: Int) {
    @SerializedName("1")
    AgoraOnline(1),
    @SerializedName("0")
    AgoraOffline(0),
    @SerializedName("2")
    VLive(2),
    @SerializedName("99")
    EmptyState(99),
}
