/*
 * Pushes an updated user to the group-call seats view, which receives the UserDto unchanged.
 */
package live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.UserDto

internal class SeatUpdateHandler(private val binding: LiveRoomBinding) : (UserDto) -> Unit {

    override fun invoke(userDto: UserDto) {
        showSeatUser(userDto)
    }

    private fun showSeatUser(user: UserDto) {
        binding.groupcallSeatsView.updateUser(user)
    }
}
