/*
 * Pairs a group chat member's user data with their role; Gson reads both from JSON, and the class
 * can be passed between Android components as a Parcelable.
 */
package com.privolor.waveradio.dto.message.groupchat

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class GroupChatUser(
    @SerializedName("role") val role: Role,
    @SerializedName("user") val userDto: UserDto
) : Parcelable {
    @Keep
    enum class Role {
        /**
         * Gson matches the wire values "0" and "1" to these constants, not their names.
         */
        @SerializedName("0") Normal,
        @SerializedName("1") GroupCreator,
    }
}
