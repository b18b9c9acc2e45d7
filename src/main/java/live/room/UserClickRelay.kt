/*
 * Ignores the received user and calls the owning fragment's onRoomReady, the same as
 * UserClickHandler.
 */
package live.room

import com.privolor.waveradio.dto.UserDto

internal class UserClickRelay(private val owner: LiveRoomFragment) : (UserDto) -> Unit {
    override fun invoke(it: UserDto) {
        onUserClicked(it)
    }

    private fun onUserClicked(it: UserDto) {
        owner.onRoomReady()
    }
}
