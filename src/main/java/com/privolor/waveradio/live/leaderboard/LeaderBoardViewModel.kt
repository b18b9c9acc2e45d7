/*
 * Builds one paged leaderboard feed for the given LiveLeaderBoardType and exposes its data and
 * errors to a screen as RxJava 3 Observables. At construction, createPager maps the type to a
 * fetch call on LiveRepository or LeaderBoardRepository. That call is wrapped by the file-level
 * PagedDataStore helper, which turns the repository's RxJava 2 Single into an RxJava 3 Single
 * through a Flowable. refresh and loadMore then drive that single pager, and loadMore caps the
 * ranked boards by the number of entries already loaded.
 */
package com.privolor.waveradio.live.leaderboard

import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LeaderBoardDto
import leaderboard2.LeaderboardPeriod
import leaderboard2.LeaderboardType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.bindingadapters.PagedDataSource
import app.bindingadapters.PagedDataStore
import app.leaderboard.LeaderBoardRepository
import io.reactivex.rxjava3.core.Observable
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.util.data.Page

/** The pager over a board's RxJava 2 page fetch. */
private fun PagedDataStore(fetch: (Page<LeaderBoardDto>) -> io.reactivex.Single<Page<LeaderBoardDto>>) =
    PagedDataStore<LeaderBoardDto>(loader = { io.reactivex.rxjava3.core.Single.fromPublisher(fetch(it).toFlowable()) })

class LeaderBoardViewModel(
    private val leaderBoardType: LiveLeaderBoardType
) : DisposableViewModel(), KoinComponent {

    private val liveApi: LiveRepository = get()
    private val repository: LeaderBoardRepository = get()
    // Built once from the constructor's type, so the fetch kind, period and ids stay fixed for
    // this ViewModel's lifetime.
    private var pager: PagedDataSource<LeaderBoardDto> = createPager(leaderBoardType)

    private fun createPager(leaderBoardType: LiveLeaderBoardType): PagedDataSource<LeaderBoardDto> {
        // The when is used as an expression, so each new LiveLeaderBoardType subtype needs its own
        // branch here before the code compiles.
        return when (leaderBoardType) {
            is LiveLeaderBoardType.Donation -> {
                // The only board fetched from LiveRepository, keyed by the live session id rather
                // than a streamer id.
                PagedDataStore(
                    fetch = {
                        liveApi.fetchLeaderBoards(leaderBoardType.liveId, it)
                    }
                )
            }
            is LiveLeaderBoardType.MonthlyTopFans -> {
                // The three streamer boards (Monthly, AllTime and Daily) differ only in the
                // LeaderboardPeriod passed with the same streamerId.
                PagedDataStore(
                    fetch = {
                        repository.getStreamerLeaderBoard(
                            streamerId = leaderBoardType.streamerId,
                            type = LeaderboardPeriod.Monthly,
                            page = it
                        )
                    }
                )
            }
            is LiveLeaderBoardType.AllTime -> {
                PagedDataStore(
                    fetch = {
                        repository.getStreamerLeaderBoard(
                            streamerId = leaderBoardType.streamerId,
                            type = LeaderboardPeriod.AllTime,
                            page = it
                        )
                    }
                )
            }

            is LiveLeaderBoardType.DailyTopFans ->{
                PagedDataStore(
                    fetch = {
                        repository.getStreamerLeaderBoard(
                            streamerId = leaderBoardType.streamerId,
                            type = LeaderboardPeriod.Daily,
                            page = it
                        )
                    }
                )
            }

            is LiveLeaderBoardType.Hourly -> {
                // The hourly board is a Receive board keyed by dateShift instead of a streamer, so
                // it does not depend on which streamer is shown.
                PagedDataStore(
                    fetch = {
                        repository.getLeaderBoard(
                            page = it,
                            leaderBoard = LeaderboardType.Receive,
                            type = LeaderboardPeriod.Hourly,
                            hourly = leaderBoardType.dateShift
                        )
                    }
                )
            }

            is LiveLeaderBoardType.DailyPet -> {
                // The pet boards use the general getLeaderBoard call, with LeaderboardType.Pet
                // scoped to a streamerId.
                PagedDataStore(
                    fetch = {
                        repository.getLeaderBoard(
                            page = it,
                            leaderBoard = LeaderboardType.Pet,
                            type = LeaderboardPeriod.Daily,
                            streamerId = leaderBoardType.streamerId
                        )
                    }
                )
            }
            is LiveLeaderBoardType.AllTimePet -> {
                PagedDataStore(
                    fetch = {
                        repository.getLeaderBoard(
                            page = it,
                            leaderBoard = LeaderboardType.Pet,
                            type = LeaderboardPeriod.AllTime,
                            streamerId = leaderBoardType.streamerId
                        )
                    }
                )
            }
        }
    }

    // A custom getter, so each read calls pager.getData() again instead of returning a stored
    // stream.
    val leaderBoardData: Observable<PagedDataSource.Data<LeaderBoardDto>>
        get() = pager.getData()

    val errorFlow: Observable<Throwable>
        get() = pager.errors()

    // Delegates to the pager's reset, which is where any reload of the first page has to come
    // from.
    fun refresh() {
       pager.reset()
    }

    fun loadMore() {
        // Donation and Hourly page without limit, and every other type goes through the size check
        // below.
        when (leaderBoardType) {
            is LiveLeaderBoardType.Donation,
            is LiveLeaderBoardType.Hourly -> pager.loadNextPage()
            is LiveLeaderBoardType.MonthlyTopFans,
            is LiveLeaderBoardType.AllTime,
            is LiveLeaderBoardType.DailyTopFans,
            is LiveLeaderBoardType.DailyPet,
            is LiveLeaderBoardType.AllTimePet -> {
                // Ranked boards stop paging once 50 entries are loaded
                val len = pager.snapshot().data.size
                // The size is checked before loading, not after. With 40 entries a next page is
                // still requested, and a 20-entry page would leave 60. At 50 or more, nothing is
                // requested.
                if(len < 50)
                    pager.loadNextPage()
            }
        }
    }
}
