/*
 * Backs the tormelin paging screen with a notify value and two repository calls that are passed
 * straight through. Paging comes from PagingHolder through the injected pagingUseCase. Notify data
 * flows from the API's getNotify into a MutableLiveData that observers read through getNotify.
 * Each applyFilter reloads that data after the superclass has handled the filter, and clearNotify
 * resets it to the empty value it starts with.
 */
package app.tormelin.detail

import io.reactivex.Single
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.tormelin.share.PagingHolder
import app.tormelin.MyTormeLinRepository
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.dto.tormelin.TormeLinNotify

class TormeLinViewModel(
    private val tormeLinApiClient: TormeLinRepository,
    private val mySoundMarksRepository: MyTormeLinRepository,
    pagingUseCase: app.comment.TormeLinViewModel
) : PagingHolder<TormeLin, app.comment.TormeLinViewModel>() {

    private val mutableNotify = MutableLiveData(TormeLinNotify.empty())
    private val notify: LiveData<TormeLinNotify> = mutableNotify

    override val pagingUseCase: app.comment.TormeLinViewModel = pagingUseCase

    fun refreshSoundMarks(): Single<Unit> {
        return tormeLinApiClient.loadCreateConfig()
    }

    fun observeHasMySoundMarks(): Single<Boolean> {
        return mySoundMarksRepository.isMyListEmpty()
    }

    fun loadNotify(): Single<TormeLinNotify> {
        // Setting a LiveData value must happen on the main thread, so the returned Single has to
        // deliver its result there.
        return tormeLinApiClient.getNotify().doOnSuccess { notify ->
            mutableNotify.value = notify
        }
    }

    fun getNotify(): LiveData<TormeLinNotify> {
        return notify
    }

    fun clearNotify() {
        mutableNotify.value = TormeLinNotify.empty()
    }

    override fun applyFilter(filter: Filter) {
        super.applyFilter(filter)
        // The reload is fire-and-forget: its subscription goes to addDisposable and its result
        // reaches observers only through the LiveData.
        addDisposable(loadNotify().subscribe())
    }
}
