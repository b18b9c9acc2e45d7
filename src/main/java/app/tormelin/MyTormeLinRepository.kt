/*
 * Loads TormeLin lists from the API and caches the merged result in a BehaviorSubject that backs
 * the observable list, so subscribers get the latest list and every later update. getList reads
 * the cached value, merges the new batch through updateExistData, emits the merged list and
 * returns it on the main thread. isMyListEmpty reuses getList for the latest items under
 * Filter.My.
 */
package app.tormelin

import io.reactivex.Observable
import io.reactivex.Single
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.CacheListRepo
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

class MyTormeLinRepository(
    private val tormeLinApiClient: TormeLinRepository
) : CacheListRepo<TormeLin, PagingQueryParam.ListParam> {
    private val subject: BehaviorSubject<List<TormeLin>> = BehaviorSubject.create()
    override val list: Observable<List<TormeLin>> =
        subject

    override var page: Page<TormeLin> = Page.empty()

    override fun emitList(list: List<TormeLin>) {
        subject.onNext(list)
    }

    override fun getList(
        param: PagingQueryParam.ListParam,
        isRefresh: Boolean,
        onLoading: (Boolean) -> Unit
    ): Single<List<TormeLin>> {
        onLoading(true)

        return tormeLinApiClient.getTormeLinList(page, param)
            .map {
                // Before the first emission the subject holds no value, so the merge starts from
                // an empty list.
                val list: List<TormeLin> = subject.value ?: emptyList()
                updateExistData(
                    isRefresh,
                    list,
                    it
                ).also { emitList(it) }
            }
            .doAfterSuccess { onLoading(false) }
            .doOnError { onLoading(false) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Goes through getList, so the fetched items are also merged into the cached list and emitted
     * to subscribers of list.
     */
    fun isMyListEmpty(): Single<Boolean> {
        return getList(
            PagingQueryParam.ListParam(
                category = ListCategory.Latest(Filter.My)
            ),
            isRefresh = false,
            onLoading = { }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.isEmpty() }
    }
}
