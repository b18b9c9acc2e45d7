/*
 * Lists the query kinds; Gson maps MostViewerLive to and from the string "0".
 */
package com.privolor.waveradio.dto.live

import com.google.gson.annotations.SerializedName

enum class QueryType {
    @SerializedName("0")
    MostViewerLive;
}
