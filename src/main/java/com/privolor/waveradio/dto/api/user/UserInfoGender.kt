/*
 * Wraps one required gender Int, marked with the UserDto Gender annotation.
 */
package com.privolor.waveradio.dto.api.user

import com.privolor.waveradio.dto.UserDto

data class UserInfoGender(
    @UserDto.Companion.Gender
    val gender: Int
)
