/*
 * Tracks paging through one shared Page value: firstLoad and refresh reset it and request a
 * replacing list, loadMore requests an appended list only while that page has a next one, and
 * updateExistData merges a fetched Page and stores it as current.
 */
package com.privolor.waveradio.util.data.paging

import io.reactivex.Single
import com.privolor.waveradio.util.data.Page
import android.os.Parcelable

interface BasePagingRepository<Data : Parcelable, in Param : PagingQueryParam> {
    var page: Page<Data>

    fun firstLoad(param: Param, onLoading: (Boolean) -> Unit): Single<List<Data>> {
        page = Page.noMore()
        return getList(param, false, onLoading)
    }

    fun refresh(param: Param, onLoading: (Boolean) -> Unit): Single<List<Data>> {
        page = Page.noMore()
        return getList(param, false, onLoading)
    }

    /**
     * With no next page, this returns Single.never(), which emits nothing, and getList is never
     * called.
     */
    fun loadMore(param: Param, onLoading: (Boolean) -> Unit): Single<List<Data>> =
        if (!page.hasNext()) Single.never() else getList(param, true, onLoading)

    fun getList(
        param: Param,
        isAddMoreItems: Boolean,
        onLoading: (Boolean) -> Unit
    ): Single<List<Data>>

    fun updateExistData(
        isAddMoreItems: Boolean,
        exist: List<Data>,
        newPage: Page<Data>
    ): List<Data> {
        // With isAddMoreItems true, exist [a, b] and new data [c] give [a, b, c]; otherwise just
        // [c]. Either way page becomes newPage.
        return (if (isAddMoreItems) {
            exist + newPage.data
        } else {
            newPage.data
        }).also { page = newPage }
    }
}
