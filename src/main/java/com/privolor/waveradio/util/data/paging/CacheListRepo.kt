/*
 * Adds an observable list stream and an emitList method to the paging repository.
 */
package com.privolor.waveradio.util.data.paging

import io.reactivex.Observable
import android.os.Parcelable

interface CacheListRepo<Data : Parcelable, in Param : PagingQueryParam> : BasePagingRepository<Data, Param> {
    val list: Observable<List<Data>>

    fun emitList(list: List<Data>)
}
