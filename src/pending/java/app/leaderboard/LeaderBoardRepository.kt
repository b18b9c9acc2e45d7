package app.leaderboard

import N8.y_2
import Q8.a_2

import com.privolor.waveradio.api.leaderboard.LeaderBoardApiSource
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.util.data.Page

import leaderboard2.LeaderboardPeriod
import leaderboard2.LeaderboardType

class LeaderBoardRepository(
    private val api: LeaderBoardApiSource,
) {
    /**
     * Unlike the other fetches, giftId is required here and sent as given.
     */
    fun fetchLeaderBoards(
        page: Page<LeaderBoardDto>,
        type: LeaderboardType,
        period: LeaderboardPeriod,
        giftId:String,
        dateShift: Boolean
    ): y_2<Page<LeaderBoardDto>> {
        // The shift is sent as -1 when dateShift is true, and 0 otherwise.
        val dateShiftDuration = if (dateShift) -1 else 0
        // A null cursor, as on the first page, is sent as an empty string.
        return api
            .getLeaderBoards(page.cursor ?: "", type.apiTypeValue, period.apiTypeValue, giftId, dateShiftDuration)
            .z(a_2.a())
    }

    fun fetchUserLeaderBoard(
        page: Page<LeaderBoardDto>,
        type: LeaderboardType = LeaderboardType.Follower,
        period: LeaderboardPeriod = LeaderboardPeriod.AllTime,
        userId: String? = null,
        giftId: String? = null,
        dateShift: Boolean = false
    ): y_2<Page<LeaderBoardDto>> {
        // A null userId or giftId is sent as an empty string, not omitted.
        val dateShiftDuration = if (dateShift) -1 else 0
        return api
            .getLeaderBoardsNew(
                page.cursor ?: "",
                type.apiTypeValue,
                period.apiTypeValue,
                userId ?: "",
                giftId ?: "",
                dateShiftDuration
            )
            .z(a_2.a())
    }

    /**
     * The type is always Send and giftId is always empty. Only the user, period, page and shift
     * vary.
     */
    fun fetchUserSendLeaderBoard(
        userId: String,
        leaderBoardTime: LeaderboardPeriod,
        page: Page<LeaderBoardDto>,
        dateShift: Boolean = false
    ): y_2<Page<LeaderBoardDto>> {
        val dateShiftDuration = if (dateShift) -1 else 0
        return api
            .getLeaderBoardsNew(
                page.cursor ?: "",
                LeaderboardType.Send.apiTypeValue,
                leaderBoardTime.apiTypeValue,
                userId,
                giftId = "",
                dateShiftDuration
            ).z(a_2.a())
    }
}
