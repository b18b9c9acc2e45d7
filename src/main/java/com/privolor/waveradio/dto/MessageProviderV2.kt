/*
 * Gson reads and writes these constants as the JSON strings "0", "1" and "2".
 */
package com.privolor.waveradio.dto

import com.google.gson.annotations.SerializedName

enum class MessageProviderV2 {
    @SerializedName("0") DUMMY,

    @SerializedName("1") ABLY,

    @SerializedName("2") PUBNUB,
    ;

}
