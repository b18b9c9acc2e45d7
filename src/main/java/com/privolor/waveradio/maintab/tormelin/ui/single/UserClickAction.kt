/*
 * Binds a user to a click handler, giving a no-argument callback that passes the whole UserDto.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import com.privolor.waveradio.dto.UserDto

internal class UserClickAction(private val onClick: (UserDto) -> Unit, private val user: UserDto) : () -> Unit {
    override fun invoke() {
        onClick(user)
    }
}
