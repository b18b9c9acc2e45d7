/*
 * Maps a UserDto to a LiveUserDto that wraps it, filling the second constructor argument with an
 * empty string.
 */
package com.privolor.waveradio.playlist

import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.UserDto
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object LiveUserMapper : Lambda<LiveUserDto>(1), Function1<UserDto, LiveUserDto> {
  override operator fun invoke(userDto: UserDto) = LiveUserDto(userDto, "")
}
