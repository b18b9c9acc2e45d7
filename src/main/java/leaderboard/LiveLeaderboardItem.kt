/*
 * Pairs a leaderboard entry with its zero-based row position for rank display.
 */
package leaderboard

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.LeaderBoardDto

data class LiveLeaderboardItem(
        val leaderboardItem: LeaderBoardDto,
        val index: Int
) : DiffItem<LiveLeaderboardItem>
