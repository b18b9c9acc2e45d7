package app.tormelin.share

import androidx.lifecycle.LiveData
import app.accountlogin.DisposableViewModel
import app.comment.BaseTormeLinViewModel
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import com.privolor.waveradio.util.data.paging.PagingLoadState

/**
 * A sound mark list screen's view model: the paging, filter and category state of its use case.
 */
abstract class PagingHolder<T, UC : BaseTormeLinViewModel<*>> : DisposableViewModel() {
    abstract val pagingUseCase: UC

    val soundMarks: LiveData<List<TormeLin>> get() = pagingUseCase.list
    val loadState: LiveData<PagingLoadState> get() = pagingUseCase.loadState
    val queryParam: LiveData<PagingQueryParam.ListParam> get() = pagingUseCase.queryParam

    fun setFilter(filter: Filter) = applyFilter(filter)

    open fun applyFilter(filter: Filter) = pagingUseCase.applyFilter(filter)

    /** Switches between the latest and the hot list, keeping the filter, and loads it afresh. */
    fun changeFilter() {
        val category = queryParam.value?.category ?: return
        pagingUseCase.selectCategory(
            if (category is ListCategory.Latest) ListCategory.Hot(category.filter) else ListCategory.Latest(category.filter)
        )
        pagingUseCase.firstLoad(queryParam.value!!)
    }

    fun loadMore() = pagingUseCase.loadNextPage()

    fun refresh() = pagingUseCase.reload()

    override fun onCleared() {
        pagingUseCase.clearResource()
        super.onCleared()
    }
}
