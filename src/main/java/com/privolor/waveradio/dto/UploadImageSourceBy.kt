/*
 * Names where an uploaded image comes from; Gson writes each constant as the same string held in
 * value.
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName

enum class UploadImageSourceBy(val value: String) {

    @SerializedName("0")
    Dummy(value = "0"),

    @SerializedName("1")
    Live(value = "1"),

    @SerializedName("2")
    Profile(value = "2")
}
