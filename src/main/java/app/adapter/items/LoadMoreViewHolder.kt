/*
 * Holds the load-more row; binding does nothing, so all setup happens once at construction.
 */
package app.adapter.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privolor.waveradio.util.adapter.LoadMoreItem

class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ItemHolder<LoadMoreItem> {

    init {
        // The load-more row spans every column of a staggered grid
        with(itemView.layoutParams) {
            if (this is StaggeredGridLayoutManager.LayoutParams) {
                isFullSpan = true
                // Reassigning the params makes the view lay out again with full span; params of
                // other layout managers stay untouched.
                itemView.layoutParams = this
            }
        }
    }

    override fun bindItem(item: LoadMoreItem) {
    }

}
