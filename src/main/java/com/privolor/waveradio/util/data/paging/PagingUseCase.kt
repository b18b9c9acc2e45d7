/*
 * Runs paged loading for one list through a repository and exposes the loaded list and the current
 * load phase as LiveData. firstLoad, loadMore and refresh each subscribe to the matching
 * repository call and pass it a callback whose loading flag becomes a PagingLoadState. Each
 * emitted list goes into _list. All subscriptions share one CompositeDisposable, which
 * clearResource releases.
 */
package com.privolor.waveradio.util.data.paging

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

abstract class PagingUseCase<Data : Parcelable, Param : PagingQueryParam, Repo : BasePagingRepository<Data, Param>> (
    private val repository: Repo
) : BasePagingUseCase<Data, Param, Repo, PagingLoadState> {
    protected val _loadState = MutableLiveData<PagingLoadState>(PagingLoadState.None)
    protected val _list = MutableLiveData<List<Data>>()

    protected val disposables = CompositeDisposable()

    fun clearResource() = disposables.dispose()

    /**
     * A false flag always resets the state to None, whatever state was passed.
     */
    override fun updateLoadState(
        isLoading: Boolean,
        state: PagingLoadState
    ) = _loadState.postValue(
        if (isLoading) state
        else PagingLoadState.None
    )

    /**
     * Any state other than None counts as busy, so loadMore and refresh are skipped during any
     * load, while firstLoad is not guarded.
     */
    override fun isStillLoading() = _loadState.value != PagingLoadState.None

    override fun updateList(list: List<Data>) {
        // Replaces the whole list with what was emitted rather than appending to it.
        _list.value = list
    }

    override fun firstLoad(param: Param) {
        repository.firstLoad(param) {
            updateLoadState(it, PagingLoadState.Loading)
        }.subscribeBy(
            onSuccess = this::updateList
        ).addTo(disposables)
    }

    override fun loadMore(param: Param) {
        if (isStillLoading()) return
        repository.loadMore(param) {
            updateLoadState(it, PagingLoadState.LoadMore)
        }.subscribeBy(
            onSuccess = this::updateList
        ).addTo(disposables)
    }

    override fun refresh(param: Param) {
        if (isStillLoading()) return
        repository.refresh(param) {
            updateLoadState(it, PagingLoadState.Refreshing)
        }.subscribeBy(
            onSuccess = this::updateList
        ).addTo(disposables)
    }
}
