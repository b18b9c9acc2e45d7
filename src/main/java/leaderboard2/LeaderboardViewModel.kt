/*
 * Builds a LeaderboardSource from the constructor arguments and subscribes to it in init. Each
 * page result becomes indexed display items, posted to data together with its hasNext flag. Source
 * errors are forwarded to error. refresh and loadMore only prompt the source, and their results
 * come back through these subscriptions.
 */
package leaderboard2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.leaderboard.LeaderBoardRepository
import com.privolor.waveradio.dto.LeaderboardDisplayData

class LeaderboardViewModel(
    private val type: LeaderboardType,
    private val time: LeaderboardPeriod,
    private val leaderBoardApiClient: LeaderBoardRepository,
    private val giftId: String,
    private val dateShift:Boolean,
) :
    DisposableViewModel() {
    private val repository = LeaderboardSource(
        type, time, leaderBoardApiClient, giftId,dateShift
    )


    private val dataMutable = MutableLiveData<Pair<List<LeaderboardDisplayData>, Boolean>>()
    val data: LiveData<Pair<List<LeaderboardDisplayData>, Boolean>> = dataMutable
    private val errorMutable = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorMutable

    init {
        addDisposableLazy {
            // skip(1) drops the first value getData emits, so if it emits A then B, only B reaches
            // data.
            repository.getData().skip(1).subscribe { result ->
                val items = result.data.mapIndexed { i, user ->
                    LeaderboardDisplayData(
                        user, i
                    )
                }
                // LiveData.setValue must run on the main thread, so the source has to emit there.
                dataMutable.value = Pair(items, result.hasNext)
            }
        }
        addDisposableLazy {
            repository.errors().subscribe { e ->
                errorMutable.value = e
            }
        }
    }

    fun refresh() {
        repository.reset()
    }

    fun loadMore() {
        repository.loadNextPage()
    }
}
