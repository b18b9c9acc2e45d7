/*
 * Gson-mapped profile update fields, each nullable and defaulting to null, so a caller sets only
 * the fields it changes.
 */
package com.privolor.waveradio.dto.api.user

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.dto.UserDto

/**
 * Avatar and background serialize under the avatar_url and background_image_url keys, and gender
 * carries the UserDto Gender annotation.
 */
data class UpdateUserInfoBody(
    val description: String? = null,
    @SerializedName("avatar_url")
    val avatar: Uri? = null,
    @SerializedName("background_image_url")
    val background: Uri? = null,
    @UserDto.Companion.Gender
    val gender: Int? = null,
    val birthDay: String? = null
)
