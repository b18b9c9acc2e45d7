/*
 * Exposes the tormelin home screen as a public composable that passes every argument, in the same
 * order, to a private one, which wraps TormeLinList in a pull-to-refresh box.
 */
package app.tormelin.detail

import androidx.compose.runtime.Composable
import app.tormelin.list.TormeLinList
import app.ui.common.PullToRefreshBox
import com.privolor.waveradio.dto.tormelin.TormeLin
import com.privolor.waveradio.util.data.paging.ListCategory

/**
 * Wraps the list in pull-to-refresh; the true passed to TormeLinList is a fixed flag for this
 * screen.
 */
@Composable
private fun renderHomeScreen(
    list: List<TormeLin>,
    isRefreshing: Boolean,
    isMine: Boolean,
    category: ListCategory,
    onItemClick: (TormeLin) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
) {
    // isRefreshing and onRefresh go to the refresh box; the list, flags, category and remaining
    // callbacks go to TormeLinList unchanged.
    PullToRefreshBox(refreshing = isRefreshing, onRefresh = onRefresh) {
        TormeLinList(list, isMine, category, true, onItemClick, onLoadMore, onRetry)
    }
}

@Composable
fun showHomeScreen(
    list: List<TormeLin>,
    isRefreshing: Boolean,
    isMine: Boolean,
    category: ListCategory,
    onItemClick: (TormeLin) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
) {
    renderHomeScreen(
        list, isRefreshing, isMine, category, onItemClick, onRefresh, onLoadMore, onRetry
    )
}
