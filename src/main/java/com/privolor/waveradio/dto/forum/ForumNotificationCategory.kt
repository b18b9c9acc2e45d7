/*
 * Forum notification categories with int codes; Gson maps each constant to its code string.
 */
package com.privolor.waveradio.dto.forum

import com.google.gson.annotations.SerializedName

enum class ForumNotificationCategory(val value: Int) {
    @SerializedName("0")
    Comment(0),

    @SerializedName("1")
    Gift(1),
}
