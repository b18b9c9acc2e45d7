/*
 * Holds the live schedules in one list that grows a page at a time from a cursor, and republishes
 * it as dated items after every change. `refresh` clears the list and starts over, and `loadMore`
 * follows the cursor from the last page until it is absent or blank. Creating a schedule reloads
 * everything from the first page, while deleting removes the schedule locally once the server
 * completes. Results are handled on the main thread, and all subscriptions end in `onCleared`.
 */
package com.privolor.waveradio.maintab.liveschedules

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privolor.waveradio.api.ixrorix.IxroRixApiSource
import com.privolor.waveradio.dto.liveschedules.IxroRix
import com.privolor.waveradio.dto.liveschedules.IxroRixBody
import com.privolor.waveradio.dto.liveschedules.IxroRixItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/** The live schedules: loads them page by page, creates and deletes them, and shows them grouped by day. */
class IxroRixViewModel(private val apiSource: IxroRixApiSource) : ViewModel() {

    sealed class ViewState {
        object Loading : ViewState()
        data class Loaded(val items: List<IxroRixItem<*>>, val hasMore: Boolean) : ViewState()
        data class Error(val throwable: Throwable) : ViewState()
    }

    private val mutableViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = mutableViewState

    private val disposables = CompositeDisposable()
    private val schedules = mutableListOf<IxroRix>()
    /**
     * A null value means the last page returned no cursor, so there is nothing more to load.
     */
    private var cursor: String? = ""
    /**
     * The page request in flight, kept apart from `disposables` so that `refresh` can cancel it
     * alone.
     */
    private var pageRequest: Disposable? = null

    fun refresh() {
        // Removing it from the `CompositeDisposable` also disposes it, so an old page that arrives
        // late cannot append to the list just cleared.
        pageRequest?.let { disposables.remove(it) }
        pageRequest = null
        schedules.clear()
        cursor = ""
        loadMore()
    }

    fun loadMore() {
        // A page still on its way is not asked for again
        if (pageRequest?.isDisposed == false) return
        // Without a cursor nothing is sent and the state does not change to `Loading`.
        val next = cursor ?: return
        mutableViewState.value = ViewState.Loading
        pageRequest = apiSource.getLiveSchedules(next)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { mutableViewState.value = ViewState.Error(it) }, onSuccess = { page ->
                schedules.addAll(page.data)
                cursor = page.cursor?.takeIf { it.isNotBlank() }
                publish()
            })
            .addTo(disposables)
    }

    fun create(startTime: Long, title: String, description: String) {
        // On success, `refresh` reloads from the first page so the new schedule lands in its
        // sorted place.
        apiSource.createIxroRix(IxroRixBody(startTime, title, description))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { mutableViewState.value = ViewState.Error(it) }, onSuccess = { refresh() })
            .addTo(disposables)
    }

    fun delete(scheduleId: String) {
        apiSource.deleteIxroRix(scheduleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { mutableViewState.value = ViewState.Error(it) }, onComplete = {
                schedules.removeAll { it.scheduleId == scheduleId }
                publish()
            })
            .addTo(disposables)
    }

    private fun publish() {
        // Sorting first puts the days in ascending order, and `groupBy` keeps that first-seen
        // order. Example: two schedules on the same day appear under one divider, ordered by start
        // time. Days are cut in the device's default time zone.
        val dayFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
        val items = mutableListOf<IxroRixItem<*>>()
        schedules.sortedBy { it.startTime }.groupBy { dayFormat.format(it.startTime) }.forEach { (day, ofDay) ->
            items.add(IxroRixItem.DayDivider(day))
            ofDay.mapTo(items) { IxroRixItem.Schedule(it) }
        }
        // An empty list still publishes `Loaded` with zero items; `hasMore` is true only while a
        // cursor remains.
        mutableViewState.value = ViewState.Loaded(items, cursor != null)
    }

    override fun onCleared() {
        // Clearing disposes every request, including one still in flight, so no result reaches the
        // LiveData after this.
        disposables.clear()
    }
}
