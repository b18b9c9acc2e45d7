/*
 * Receives leaderboard entries and shows their users, in list order, in the top-N view of the live
 * room layout.
 */
package app.live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.dto.LeaderBoardDto

internal class LeaderboardListener(
    private val binding: LiveRoomBinding,
) : (List<LeaderBoardDto>) -> Unit {

    override fun invoke(leaderBoardDtoList: List<LeaderBoardDto>) {
        val topNView = binding.topNView
        topNView.bindUsers(leaderBoardDtoList.map { dto -> dto.user })
    }
}
