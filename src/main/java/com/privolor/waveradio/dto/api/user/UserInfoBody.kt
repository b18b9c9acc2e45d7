/*
 * Profile fields with a required name and gender; birthDay and avatar default to null, and avatar
 * maps to the avatar_url key.
 */
package com.privolor.waveradio.dto.api.user

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

data class UserInfoBody(
    val name: String,
    @UserDto.Companion.Gender
    val gender: Int,
    val birthDay: String? = null,
    @SerializedName("avatar_url")
    val avatar: Uri? = null
)
