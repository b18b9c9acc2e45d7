/*
 * Supplies paged leaderboard entries by delegating every PagedDataSource call to a PagedDataStore
 * whose page loader queries the repository with this board's type, period, gift id and shift flag.
 */
package leaderboard2

import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import com.privolor.waveradio.dto.LeaderBoardDto
import app.leaderboard.LeaderBoardRepository

class LeaderboardSource(
    private val type: LeaderboardType,
    private val time: LeaderboardPeriod,
    private val leaderBoardClient: LeaderBoardRepository,
    private val giftId: String,
    private val dateShift: Boolean = false,
    private val fetcher: PagedDataStore<LeaderBoardDto> = PagedDataStore({ page -> io.reactivex.rxjava3.core.Single.fromPublisher(leaderBoardClient.fetchLeaderBoards(page, type, time, giftId, dateShift).toFlowable()) })
) : PagedDataSource<LeaderBoardDto> by fetcher
