package app.tormelin.share

import androidx.compose.runtime.Composable
import app.emptylist.EmptyListState
import app.emptylist.showEmptyList
import app.tormelin.list.TormeLinList
import app.ui.common.PullToRefreshLayout
import app.ui.common.localize
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.compose.BackgroundStyle
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentCompose
import com.privolor.waveradio.util.compose.BaseTopAppBarWithContentComposeData
import com.privolor.waveradio.util.data.paging.ListCategory

/**
 * Stateless screen listing the user's sound marks. All state arrives as parameters and every user
 * action goes out through a callback.
 */
@Composable
private fun MySoundMarksScreen(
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
            title = localize("tormelin_myvideo_title"),
            backgroundStyle = BackgroundStyle.ColorResBg(R.color.appBgWhite)
        ),
        onNavigationClick = onBack
    ) {
        PullToRefreshLayout(
            isRefreshing = isRefreshing,
            onRefresh = onRefresh
        ) {
            // The empty state is drawn in addition to the list, not instead of it, so an empty
            // screen still shows the list and keeps pull-to-refresh and reload working.
            if (soundMarks.isEmpty()) {
                showEmptyList(
                    EmptyListState.EmptyGeneralState(
                        layoutType = EmptyListState.EmptyLayoutType.CenterType,
                        title = "tormelin_myvideo_novideo"
                    )
                )
            }
            // isLoading is fixed to false here. Refresh progress is shown only by the
            // pull-to-refresh indicator through isRefreshing.
            TormeLinList(
                soundMarks = soundMarks,
                hasMore = hasMore,
                category = category,
                isLoading = false,
                onTormeLinClick = onTormeLinClick,
                onLoadNextPage = onLoadNextPage,
                onReload = onReload
            )
        }
    }
}
