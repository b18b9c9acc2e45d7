/*
 * Wraps one required birthDay string, which Gson serializes under the key birthDay.
 */
package com.privolor.waveradio.dto.api.user

data class UserInfoBirthday(
    val birthDay: String
)
