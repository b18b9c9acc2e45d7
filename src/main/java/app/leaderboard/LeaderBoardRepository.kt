/*
 * Builds leaderboard page requests for an API source and hands back each result as a Single
 * observed on the Android main thread. The fetch methods differ in which endpoint they call and
 * which arguments they fix or default. Every method turns a null page cursor into an empty string.
 * Each boolean date shift is sent as an integer.
 */
package app.leaderboard

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import com.privolor.waveradio.api.leaderboard.LeaderBoardApiSource
import com.privolor.waveradio.dto.LeaderBoardDto
import com.privolor.waveradio.util.data.Page

import leaderboard2.LeaderboardPeriod
import leaderboard2.LeaderboardType

/**
 * Holds only the API source and keeps no state between calls, so each call builds a new request.
 */
class LeaderBoardRepository(
    private val api: LeaderBoardApiSource,
) {
    fun fetchLeaderBoards(
        page: Page<LeaderBoardDto>,
        type: LeaderboardType,
        period: LeaderboardPeriod,
        giftId:String,
        dateShift: Boolean
    ): Single<Page<LeaderBoardDto>> {
        // A true dateShift is sent as -1 and a false one as 0.
        val dateShiftDuration = if (dateShift) -1 else 0
        // Only this method uses getLeaderBoards; a page with no cursor is sent with "" as its
        // cursor.
        return api
            .getLeaderBoards(page.cursor ?: "", type.apiTypeValue, period.apiTypeValue, giftId, dateShiftDuration)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Defaults ask for the all-time Follower board with no date shift, and a null user or gift id
     * is sent as an empty string.
     */
    fun fetchUserLeaderBoard(
        page: Page<LeaderBoardDto>,
        type: LeaderboardType = LeaderboardType.Follower,
        period: LeaderboardPeriod = LeaderboardPeriod.AllTime,
        userId: String? = null,
        giftId: String? = null,
        dateShift: Boolean = false
    ): Single<Page<LeaderBoardDto>> {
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
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fixes the board type to Send and the gift id to empty, so callers choose only the user, the
     * period and the page.
     */
    fun fetchUserSendLeaderBoard(
        userId: String,
        leaderBoardTime: LeaderboardPeriod,
        page: Page<LeaderBoardDto>,
        dateShift: Boolean = false
    ): Single<Page<LeaderBoardDto>> {
        val dateShiftDuration = if (dateShift) -1 else 0
        return api
            .getLeaderBoardsNew(
                page.cursor ?: "",
                LeaderboardType.Send.apiTypeValue,
                leaderBoardTime.apiTypeValue,
                userId,
                giftId = "",
                dateShiftDuration
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /** A streamer's fans for the period: the Send board of that streamer. */
    fun getStreamerLeaderBoard(streamerId: String, type: LeaderboardPeriod, page: Page<LeaderBoardDto>) =
        fetchUserSendLeaderBoard(streamerId, type, page)

    /** [hourly] is the date shift, sent as given; a null streamerId asks for the whole board. */
    fun getLeaderBoard(page: Page<LeaderBoardDto>, leaderBoard: LeaderboardType, type: LeaderboardPeriod, hourly: Int = 0, streamerId: String? = null): Single<Page<LeaderBoardDto>> =
        api.getLeaderBoardsNew(page.cursor ?: "", leaderBoard.apiTypeValue, type.apiTypeValue, streamerId ?: "", "", hourly)
            .observeOn(AndroidSchedulers.mainThread())
}
