/*
 * Shows one user's sound marks as a Compose list inside a fragment, built from a user id and name
 * passed as arguments. On view creation it sets a user-id filter on its view model, then observes
 * the items, paging state and query parameter and redraws from them. An empty list shows a
 * placeholder naming the user; otherwise the list sends load-more and category clicks to the view
 * model and opens a dialog for a clicked item.
 */
package app.tormelin.users

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import app.BaseFragment
import app.emptylist.EmptyListState
import app.emptylist.EmptyListCompose
import app.tormelin.list.TormeLinList
import app.ui.common.getColorRes
import app.ui.common.localize
import app.util.disposeComposeOnDestroy
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.Filter
import com.privolor.waveradio.maintab.tormelin.ui.single.DataType
import com.privolor.waveradio.maintab.tormelin.ui.single.SingleTormeLinDialogFragment
import com.privolor.waveradio.util.data.paging.ListCategory
import com.privolor.waveradio.util.data.paging.PagingLoadState
import com.privolor.waveradio.util.data.paging.PagingQueryParam
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserSoundMarksFragment : BaseFragment() {
    /**
     * Read lazily on first use; the !! throws if the key is absent, so the fragment must be
     * created through newInstance.
     */
    private val userId by lazy { requireArguments().getString("BUNDLE_USER_ID")!! }
    private val userName by lazy { requireArguments().getString("BUNDLE_USER_NAME")!! }

    companion object {
        /**
         * Stores both values under the same keys the lazy properties read, so a recreated fragment
         * gets them back from its arguments.
         */
        fun newInstance(userId: String, name: String): UserSoundMarksFragment {
            val fragment = UserSoundMarksFragment()
            val args = Bundle()
            args.putString("BUNDLE_USER_ID", userId)
            args.putString("BUNDLE_USER_NAME", name)
            fragment.arguments = args
            return fragment
        }
    }


    private val viewModel by viewModel<UserSoundMarksViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs on every view creation and before the content is composed, so the view model pages
        // only this user's items.
        viewModel.setFilter(Filter.UserId(userId))
        return ComposeView(requireContext()).apply {
            disposeComposeOnDestroy(this)

            setContent {
                val data by viewModel.soundMarks.observeAsState(emptyList())
                val paging by viewModel.loadState.observeAsState(PagingLoadState.None)
                // Until the view model emits a query parameter, the list uses a Latest category
                // with the same user filter set above.
                val filter by viewModel.queryParam
                    .observeAsState(PagingQueryParam.ListParam(ListCategory.Latest(
                        Filter.UserId(userId)
                    )))

                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .nestedScroll(rememberNestedScrollInteropConnection()),
                    color = getColorRes(R.color.color_background)
                ) {
                    // The placeholder is chosen from the item count alone; the paging state does
                    // not affect this choice.
                    if (data.isEmpty()) {
                        EmptyListCompose(
                            EmptyListState.General(
                                EmptyListState.EmptyLayoutType.WithTopSpacePercent(0.049261082f),
                                localize("profile_other_tormelin_novideo"),
                                listOf(userName)
                            )
                        )
                    } else {
                        TormeLinList(
                            data,
                            showFooter = paging == PagingLoadState.LoadMore,
                            listCategory = filter.category,
                            showAvatar = false,
                            onItemClicked = { tormelin ->
                                val view = SingleTormeLinDialogFragment.newInstance(
                                    tormelin.id,
                                    DataType.UserList(userId)
                                )
                                view.show(childFragmentManager)
                            },
                            onLoadMore = {
                                viewModel.loadMore()
                            },
                            onCategoryClicked = { viewModel.changeFilter() },
                            modifier = Modifier
                                .padding(top = 16.dp)
                        )
                    }
                }
            }
        }
    }

}
