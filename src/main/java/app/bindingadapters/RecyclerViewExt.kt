package app.bindingadapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns the listener so the caller can remove it later.
 */
fun RecyclerView.addPositionListener(
    listener: (Pair<Int, Int>) -> Unit
): RecyclerView.OnScrollListener {
    val scrollListener = EndlessScrollListener(listener)
    this.addOnScrollListener(scrollListener)
    return scrollListener
}

/**
 * Add a listener that will be called when the scrolled position gets to the top.
 * @param listener The listener that will run
 */
fun RecyclerView.addOnScrolledToTopListener(listener: () -> Unit) {
    this.addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            // Runs on every scroll event, so the listener fires repeatedly while the first item
            // stays visible.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = this@addOnScrolledToTopListener.layoutManager
                // There are some LayoutManager don't support.
                if (layoutManager !is LinearLayoutManager) {
                    // Throws IllegalStateException on each scroll when the layout manager is null
                    // or not linear.
                    error("unsupported LayoutManager type")
                }
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    listener.invoke()
                }
            }
        }
    )
}

/**
 * Scroll to end of list
 */
fun RecyclerView.scrollToEnd() {
    // With no layout manager the count is 0, so it scrolls to position 0.
    val itemCount = this.layoutManager?.itemCount ?: 0
    smoothScrollToPosition(itemCount)
}
