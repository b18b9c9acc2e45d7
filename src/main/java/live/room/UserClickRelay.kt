package live.room

import com.privolor.waveradio.dto.UserDto

internal class UserClickRelay(private val owner: LiveRoomFragment) : (UserDto) -> Unit {
    override fun invoke(it: UserDto) {
        onUserClickedAlt(it)
    }

    /**
     * Same effect as UserClickHandler: onRoomReady, for any user.
     */
    private fun onUserClickedAlt(it: UserDto) {
        owner.onRoomReady()
    }
}
