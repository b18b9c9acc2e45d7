/*
 * Forum content kinds with int codes; Gson writes and reads each constant as its code string.
 */
package com.privolor.waveradio.dto.forum

import com.google.gson.annotations.SerializedName

enum class ForumContentType(val value: Int) {
    @SerializedName("0")
    Article(value = 0),

    @SerializedName("1")
    ImageArticle(value = 1),

    @SerializedName("2")
    ImageI18NArticle(value = 2),
}
