/*
 * Holds the user from getMe alongside the viewed profile's user.
 */
package admin.ui

import com.privolor.waveradio.dto.UserDto

data class UserData(val me: UserDto, val user: UserDto)
