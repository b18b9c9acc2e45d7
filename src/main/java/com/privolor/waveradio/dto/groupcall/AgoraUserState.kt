/*
 * Marks a UserDto as joining or leaving, and either subclass exposes it through the base userDto.
 */
package com.privolor.waveradio.dto.groupcall

import com.privolor.waveradio.dto.UserDto

sealed class AgoraUserState(val userDto:UserDto)
{
    data class AgoraUserJoin(val _userDto:UserDto):AgoraUserState(_userDto)
    data class AgoraUserLeave(val _userDto:UserDto):AgoraUserState(_userDto)
}
