/*
 * On a user event, calls the owner's onRoomReady; the UserDto itself is never read.
 */
package live.room

import com.privolor.waveradio.dto.UserDto

internal class UserClickHandler(private val owner: LiveRoomFragment) : (UserDto) -> Unit {
    override fun invoke(t: UserDto) {
        onUserClicked(t)
    }

    private fun onUserClicked(it: UserDto) {
        owner.onRoomReady()
    }
}
