/*
 * Shows a list of TormeLin items under a titled top bar with a back button and pull-to-refresh.
 * The screen keeps no state of its own. Its data comes from parameters, and it hands refresh, item
 * clicks, paging and reload events to the lambdas it receives.
 */
package app.tormelin.share

import androidx.compose.runtime.Composable
import app.emptylist.EmptyListState
import app.emptylist.EmptyListCompose
import app.tormelin.list.TormeLinList
import app.ui.common.PullToRefreshBox
import app.ui.common.localize
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import com.privolor.waveradio.util.data.paging.ListCategory

@Composable
fun MySoundMarksScreen(
    soundMarks: List<TormeLin>,
    isRefreshing: Boolean,
    hasMore: Boolean,
    category: ListCategory,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onTormeLinClick: (TormeLin) -> Unit,
    onLoadNextPage: () -> Unit,
    onReload: () -> Unit
) {
    BaseTopAppBarWithContentCompose(
        data = BaseTopAppBarWithContentComposeData(
            titleText = localize("tormelin_myvideo_title"),
            backgroundStyle = BackgroundStyle.ColorResBg(R.color.appBgWhite)
        ),
        onBackClicked = onBack,
        content = {
        PullToRefreshBox(
            refreshing = isRefreshing,
            onRefresh = onRefresh
        ) {
            // An empty list adds the empty-state message, but TormeLinList below is still composed
            // in both cases because there is no else branch.
            if (soundMarks.isEmpty()) {
                EmptyListCompose(
                    EmptyListState.General(
                        EmptyListState.EmptyLayoutType.Center,
                        "tormelin_myvideo_novideo"
                    )
                )
            }
            // hasMore controls the list footer. The list's category click goes to onReload rather
            // than to a separate handler.
            TormeLinList(
                soundMarks = soundMarks,
                showFooter = hasMore,
                listCategory = category,
                showAvatar = false,
                onItemClicked = onTormeLinClick,
                onLoadMore = onLoadNextPage,
                onCategoryClicked = onReload
            )
        }
    })
}
