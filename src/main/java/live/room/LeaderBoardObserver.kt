/*
 * Binds the leaderboard entries' users, in list order, to the top-N view; an empty list binds no
 * users.
 */
package live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.LeaderBoardDto

class LeaderBoardObserver(
    val binding: LiveRoomBinding
) : (List<LeaderBoardDto>) -> Unit {
    override fun invoke(listState: List<LeaderBoardDto>) {
        binding.topNView.bindUsers(listState.map { it.user })
    }

}
