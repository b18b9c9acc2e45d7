/*
 * Passes a selected user to handleUserSelected with null and true as the fixed other arguments.
 */
package app.live.room

import com.privolor.waveradio.dto.UserDto

private class UserSelectListener(
    private val fragment: PushInteractiveFragment,
) : (UserDto) -> Unit {
    override fun invoke(user: UserDto) {
        fragment.handleUserSelected(user, null, true)
    }
}
