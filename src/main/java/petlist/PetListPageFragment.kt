package petlist

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.BaseFragment
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.PagedDataSource
import app.ui.binding.ErrorListBinding
import com.privolor.waveradio.util.customview.WaveErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A page of a pet list host ([PetListFragment]): a paged list with an empty and an error state, shared selection
 * held by the host's view model; [loadList] runs when the page opens and each time the host's selected tab changes.
 */
abstract class PetListPageFragment<B : ViewBinding> : BaseFragment() {

    protected val parentViewModel: PetListViewModel by viewModel(ownerProducer = { requireParentFragment() })

    protected val adapter by lazy { MultiTypeAdapter(layoutInflater, RecyclerView.VERTICAL, arrayOf(createItemType())) }

    @Suppress("UNCHECKED_CAST")
    protected val binding: B
        get() = requireBinding() as B

    abstract fun createItemType(): ItemBuilder<*>
    abstract fun subscribeViewModel()
    abstract fun requestData()
    abstract fun loadList()
    abstract fun showEmptyState()
    abstract fun buildItems(result: PagedDataSource.Data<out Parcelable>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ErrorListBinding.inflate(inflater, container, false).also { setViewBinding(it) }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding<ErrorListBinding>().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.onNearEnd = ::requestData
        subscribeViewModel()
        parentViewModel.selectionSubject.subscribe { loadList() }.addTo(disposables)
        loadList()
    }

    /** Shows a loaded page, or the empty state when the list has no items and no more pages. */
    protected fun deliverResult(result: PagedDataSource.Data<out Parcelable>) {
        val list = requireBinding<ErrorListBinding>()
        if (result.data.isEmpty() && !result.hasNext) {
            showEmptyState()
            return
        }
        list.recyclerView.visibility = View.VISIBLE
        list.errorView.visibility = View.GONE
        buildItems(result)
    }

    protected fun onLoadFailed() {
        val list = requireBinding<ErrorListBinding>()
        list.recyclerView.visibility = View.GONE
        list.errorView.visibility = View.VISIBLE
        list.errorView.state = WaveErrorView.State.NoConnection
    }
}
