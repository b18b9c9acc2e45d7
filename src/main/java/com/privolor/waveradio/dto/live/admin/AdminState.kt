/*
 * Maps the JSON strings "0" and "1" to the admin states.
 */
package com.privolor.waveradio.dto.live.admin

import com.google.gson.annotations.SerializedName

enum class AdminState {
    @SerializedName("0") None,
    @SerializedName("1") Admin
}
