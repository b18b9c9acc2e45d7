/*
 * Declares the view-facing side of paging: the list and the load state are exposed as LiveData,
 * and loads take the same query parameter as the repository.
 */
package com.privolor.waveradio.util.data.paging

import android.os.Parcelable
import androidx.lifecycle.LiveData

interface BasePagingUseCase<Data : Parcelable, Param : PagingQueryParam, Repo : BasePagingRepository<Data, Param>, State : PagingLoadState> {
    val loadState: LiveData<State>
    val list: LiveData<List<Data>>

    fun isStillLoading(): Boolean

    fun updateLoadState(isLoading: Boolean, state: State)

    fun firstLoad(param: Param)
    fun loadMore(param: Param)
    fun refresh(param: Param)

    fun updateList(list: List<Data>)
}
