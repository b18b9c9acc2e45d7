/*
 * Numeric group call modes whose Gson names are the same numbers written as strings, so the JSON
 * form and value agree.
 */
package com.privolor.waveradio.dto.groupcall

import com.google.gson.annotations.SerializedName

enum class Mode(val value: Int) {

    @SerializedName("1")
    AgoraOnline(1),
    @SerializedName("0")
    AgoraOffline(0),
    @SerializedName("2")
    VLive(2),
    @SerializedName("3")
    Planet(3),
    @SerializedName("4")
    Video(4),
    @SerializedName("99")
    EmptyState(99)

}
