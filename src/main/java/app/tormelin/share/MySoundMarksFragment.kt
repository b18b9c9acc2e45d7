/*
 * Shows the user's own sound marks in a full-screen dialog whose content is a Compose screen. On
 * creation it sets the view model's filter to Filter.My. It then observes the item list, load
 * state and query parameter from the view model and passes them to MySoundMarksScreen. Screen
 * actions go back as view model calls, or open a single-item dialog on this fragment's child
 * fragment manager.
 */
package app.tormelin.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import app.util.disposeComposeOnDestroy
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.maintab.tormelin.ui.single.DataType
import com.privolor.waveradio.maintab.tormelin.ui.single.SingleTormeLinDialogFragment
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingLoadState
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import org.koin.androidx.viewmodel.ext.android.viewModel

class MySoundMarksFragment: BaseDialogFragment() {

    private val viewModel: DownloadManager2 by viewModel()
    private var loaded = false
    /**
     * Both size values are MATCH_PARENT, so getWidth and getHeight make the dialog fill its
     * window.
     */
    private val startIndex = LayoutParams.MATCH_PARENT
    private val endIndex = LayoutParams.MATCH_PARENT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Set before the Compose content is built, so the filter is already in place when the
        // observers below subscribe.
        viewModel.setFilter(Filter.My)

        return ComposeView(requireContext()).apply {
            disposeComposeOnDestroy(this)

            setContent {
                // observeAsState shows these starting values until each LiveData has one: an empty
                // list, no load state, and the latest-list query for Filter.My.
                val items by viewModel.soundMarks.observeAsState(emptyList())
                val loadState by viewModel.loadState.observeAsState(PagingLoadState.None)
                val queryParam by viewModel.queryParam.observeAsState(PagingQueryParam.ListParam(ListCategory.Latest(Filter.My)))

                // Both flags come straight from the single load state, so at most one of them is
                // true at a time.
                MySoundMarksScreen(
                    soundMarks = items,
                    isRefreshing = loadState == PagingLoadState.Refreshing,
                    hasMore = loadState == PagingLoadState.LoadMore,
                    category = queryParam.category,
                    onBack = { dismiss() },
                    onReload = { viewModel.changeFilter() },
                    onTormeLinClick = { SingleTormeLinDialogFragment.newInstance(it.id, DataType.MyList).show(childFragmentManager) },
                    onLoadNextPage = { viewModel.loadMore() },
                    onRefresh = { viewModel.refresh() },
                )
            }
        }
    }

    override fun getWidth(): Int = startIndex

    override fun getHeight(): Int = endIndex

    override fun shouldUseNoLimitsLayout(): Boolean = loaded
}
