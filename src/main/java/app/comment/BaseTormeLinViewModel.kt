/*
 * Keeps the current list query in LiveData, starting from the Latest category with Filter.All, and
 * hands it to the inherited paging calls for a first load, the next page or a refresh.
 */
package app.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.paging.BasePagingRepository
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingLoadState
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import com.privolor.waveradio.util.data.paging.PagingUseCase

abstract class BaseTormeLinViewModel<Repo : BasePagingRepository<TormeLin, in PagingQueryParam.ListParam>>(repo: Repo) :
    PagingUseCase<TormeLin, PagingQueryParam.ListParam, Repo>(repo) {

    override val list: LiveData<List<TormeLin>> = _list

    override val loadState: LiveData<PagingLoadState> = _loadState

    /**
     * The non-null starting value is what the !! reads below rely on, as long as nothing stores
     * null.
     */
    private val mutableQueryParam = MutableLiveData<PagingQueryParam.ListParam>(
        PagingQueryParam.ListParam(
            ListCategory.Latest(
                Filter.All
            )
        )
    )
    val queryParam: LiveData<PagingQueryParam.ListParam> get() = mutableQueryParam


    /**
     * Replaces only the category in a copy of the current param and starts no load by itself; the
     * ?. leaves a null value null.
     */
    fun selectCategory(category: ListCategory) {
        mutableQueryParam.value = mutableQueryParam.value?.copy(category)
    }


    fun applyFilter(filter: Filter) {
        selectCategory(ListCategory.Latest(filter))

        // setValue takes effect at once, so queryParam already holds the new Latest category with
        // this filter when the first load starts.
        firstLoad(queryParam.value!!)
    }

    fun loadNextPage() {
        loadMore(queryParam.value!!)
    }

    fun reload() {
        refresh(queryParam.value!!)
    }

}
