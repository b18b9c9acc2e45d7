/*
 * Forwards a user and follow sign-up event unchanged to the owning room fragment's followStreamer,
 * behaving the same as FollowStreamerHandler.
 */
package live.room

import app.analytics2.FollowRequestSignUpEvent
import com.privolor.waveradio.dto.UserDto

internal class FollowStreamerRelay(private val owner: LiveRoomFragment) :
    (UserDto, FollowRequestSignUpEvent) -> Unit {
    override fun invoke(user: UserDto, event: FollowRequestSignUpEvent) {
        handleFollow(user, event)
    }

    private fun handleFollow(
        user: UserDto,
        event: FollowRequestSignUpEvent
    ) {
        owner.followStreamer(user, event)
    }
}
