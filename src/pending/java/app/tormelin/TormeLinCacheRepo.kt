package app.tormelin

import N8.r_2
import N8.y_2
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.CacheListRepo
import com.privolor.waveradio.util.data.paging.PagingQueryParam

/**
 * Keeps the merged list of TormeLin pages and exposes it through list. The same object is both
 * the push side and the observed side.
 */
class TormeLinCacheRepo(
    private val tormeLinApiClient: TormeLinRepository
) : CacheListRepo<TormeLin, PagingQueryParam.ListParam> {
    private val listSubject: p9.a_2<List<TormeLin>> = p9.a_2.d()
    /**
     * This is the same object as listSubject, so everything passed to emitList reaches the
     * observers of list.
     */
    override val list: r_2<List<TormeLin>> = listSubject
    override var page: Page<TormeLin> = Page.empty()

    override fun emitList(list: List<TormeLin>) {
        listSubject.onNext(list)
    }

    override fun getList(
        param: PagingQueryParam.ListParam,
        replace: Boolean,
        onLoading: (isLoading: Boolean) -> Unit
    ): y_2<List<TormeLin>> {
        // Raised before the request starts. Both callbacks passed below set it back to false.
        onLoading(true)
        return tormeLinApiClient
            .getTormeLinList(page, param)
            // Merge the loaded page into the cached list and publish the result
            .x { page ->
                val list = listSubject.f() ?: emptyList()
                // The lambda's page hides the page property. The property is only read for the
                // request and is never reassigned here.
                updateExistData(replace, list, page).also {
                    emitList(it)
                }
            }
            .j(SuccessLoadingCallback(onLoading))
            .l(ErrorLoadingCallback(onLoading))
            .z(Q8.a_2.a())
    }
}
