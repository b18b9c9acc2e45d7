package app.tormelin

import N8.r_2
import N8.y_2
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.util.data.paging.CacheListRepo
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingQueryParam

class MyTormeLinRepository(
    private val tormeLinApiClient: TormeLinRepository
) : CacheListRepo<TormeLin, PagingQueryParam.ListParam> {
    /**
     * Holds the latest merged list; getList reads its current value as the base for the next
     * merge.
     */
    private val subject: p9.a_2<List<TormeLin>> = p9.a_2.d()
    override val list: r_2<List<TormeLin>> =
        subject

    override var page: Page<TormeLin> = Page.empty()

    override fun emitList(list: List<TormeLin>) {
        subject.onNext(list)
    }

    override fun getList(
        param: PagingQueryParam.ListParam,
        isRefresh: Boolean,
        onLoading: (Boolean) -> Unit
    ): y_2<List<TormeLin>> {
        onLoading(true)

        return tormeLinApiClient.getTormeLinList(page, param)
            .x {
                // Before any value has been emitted there is nothing to merge into, so an empty
                // list is used.
                val list: List<TormeLin> = subject.f() ?: emptyList()
                updateExistData(
                    isRefresh,
                    list,
                    it
                ).also { emitList(it) }
            }
            .j { onLoading(false) }
            .l { onLoading(false) }
            .z(Q8.a_2.a())
    }

    /**
     * Loads the next page of the user's own latest soundmarks without refresh, merging it into and
     * emitting the shared list, then reports whether the merged result is empty.
     */
    fun isMyListEmpty(): y_2<Boolean> {
        return getList(
            PagingQueryParam.ListParam(
                category = ListCategory.Latest(Filter.My)
            ),
            isRefresh = false,
            onLoading = { }
        )
            .z(Q8.a_2.a())
            .x { it.isEmpty() }
    }
}
