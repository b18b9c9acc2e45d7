package app.util

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Hides the swipe refresh indicator after one second.
 */
fun SwipeRefreshLayout.stopRefreshing() {
    // Posted after one second so the indicator stays visible briefly even after a fast refresh.
    postDelayed({ isRefreshing = false }, 1000L)
}
