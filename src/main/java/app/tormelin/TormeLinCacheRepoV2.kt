/*
 * Fetches a TormeLin page through the repository client, merges it with the list held in
 * listSubject and republishes it to observers of list. getList sets loading true at once, and the
 * V2 callbacks set it false after success or on error; the Single's result arrives on the Android
 * main thread.
 */
package app.tormelin

import io.reactivex.Observable
import io.reactivex.Single
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.CacheListRepo
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Same flow as TormeLinCacheRepo, but it uses the V2 callbacks.
 */
class TormeLinCacheRepoV2(
    private val tormeLinApiClient: TormeLinRepository
) : CacheListRepo<TormeLin, PagingQueryParam.ListParam> {
    /**
     * Replays the latest list to new subscribers; its value is null until the first emit, which
     * getList reads as an empty list.
     */
    private val listSubject: BehaviorSubject<List<TormeLin>> = BehaviorSubject.create()
    override val list: Observable<List<TormeLin>> = listSubject
    override var page: Page<TormeLin> = Page.empty()

    override fun emitList(list: List<TormeLin>) {
        listSubject.onNext(list)
    }

    override fun getList(
        param: PagingQueryParam.ListParam,
        replace: Boolean,
        onLoading: (isLoading: Boolean) -> Unit
    ): Single<List<TormeLin>> {
        onLoading(true)
        return tormeLinApiClient
            .getTormeLinList(page, param)
            // Merge the loaded page into the cached list and publish the result
            .map { page ->
                val list = listSubject.value ?: emptyList()
                updateExistData(replace, list, page).also {
                    // Runs before observeOn, so list observers get the merged list on the upstream
                    // thread, not necessarily the main thread.
                    emitList(it)
                }
            }
            .doAfterSuccess(SuccessLoadingCallbackV2(onLoading))
            .doOnError(ErrorLoadingCallbackV2(onLoading))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
