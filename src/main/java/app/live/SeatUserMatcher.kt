/*
 * Keeps the current seat in step with a user update, promoting to speaker on gaining a seat and
 * disconnecting on losing one.
 */
package app.live

import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.ListenerState

class SeatUserMatcher(
    private val liveDto: LiveDto,
    private val pullStreamViewModel: PullStreamViewModel
) : (UserDto) -> Unit {

    override fun invoke(user: UserDto) = onUserSeatChanged(user)

    private fun onUserSeatChanged(user: UserDto) {
        val seat = liveDto.groupCall?.seats?.firstOrNull { it.user?.id == user.id }
        // Equal seats skip everything, so repeated updates do not repeat the promote or disconnect
        // calls.
        if (pullStreamViewModel.getCurrentSeat() != seat) {
            pullStreamViewModel.setCurrentSeat(seat)
            if (seat == null) {
                // The seat is already cleared above, but a listener that is still waiting stays
                // connected.
                if (pullStreamViewModel.currentListenerState() is ListenerState.ListenerWaiting)
                    return
                pullStreamViewModel.disconnectAgora(liveDto, true, false)
            } else pullStreamViewModel.promoteToSpeaker(liveDto)
        }
    }
}
