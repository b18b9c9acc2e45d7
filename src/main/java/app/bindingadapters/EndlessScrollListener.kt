/*
 * Calls the supplied callback with the scroll deltas on every scroll event that leaves the
 * adapter's final position visible, so it keeps firing while the end stays on screen.
 */
package app.bindingadapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class EndlessScrollListener(private val listener: (Pair<Int, Int>) -> Unit): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val lm = recyclerView.layoutManager
        when (lm) {
            is LinearLayoutManager -> {
                // With zero items both sides are -1 (NO_POSITION), so the callback also fires for
                // an empty list.
                if (lm.findLastVisibleItemPosition() == lm.itemCount - 1) {
                    listener(dx to dy)
                }
            }
            is StaggeredGridLayoutManager -> {
                // Each span reports its own last visible position; with 10 items and spans ending
                // at 7 and 9, the largest, 9, matches.
                val lastPositions = lm.findLastVisibleItemPositions(IntArray(lm.spanCount))
                // check only the biggest last visible position
                lastPositions.maxOrNull()?.let {
                    if (it == lm.itemCount - 1) {
                        listener(dx to dy)
                    }
                }
            }
            else -> throw IllegalStateException("unsupported LayoutManager type")
        }
    }
}
