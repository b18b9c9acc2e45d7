/*
 * Passes a follow request, with the user and its sign-up analytics event, straight to the owning
 * fragment's followStreamer; both arguments are forwarded unchanged.
 */
package live.room

import app.analytics2.FollowRequestSignUpEvent
import com.privolor.waveradio.dto.UserDto

internal class FollowStreamerHandler(private val owner: LiveRoomFragment) :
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
