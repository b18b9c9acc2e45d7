/*
 * Gson maps JSON values "0", "1" and "2" to these constants, and value keeps the matching Int.
 */
package com.privolor.waveradio.dto.forum

import com.google.gson.annotations.SerializedName

enum class ForumCommentType(val value: Int) {
    @SerializedName("0")
    Message(0),
    @SerializedName("1")
    ImageMessage(1),
    @SerializedName("2")
    ImageI18NMessage(2)
}
