/*
 * Gson maps the JSON code "0" to None and "1" to Gift.
 */
package com.privolor.waveradio.dto.baggage

import com.google.gson.annotations.SerializedName

enum class BagType {
    @SerializedName("0")
    None,

    @SerializedName("1")
    Gift
}
