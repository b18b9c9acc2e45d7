/*
 * Gson maps the JSON values "0", "1" and "2" to these states, and status holds the same number.
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName

enum class DailyMatchState(val status: Int) {
    @SerializedName("0")
    Open(0),

    @SerializedName("1")
    SignedUp(1),

    @SerializedName("2")
    Closed(2)
}
