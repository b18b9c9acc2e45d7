/*
 * Binds a user to a click handler that receives only the user's id string, not the whole object.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import com.privolor.waveradio.dto.UserDto

internal class UserIdClickAction(private val onClick: (String) -> Unit, private val user: UserDto) : () -> Unit {
    override fun invoke() {
        onClick(user.id)
    }
}
