/*
 * Builds the load-more row for LoadMoreItem entries, choosing its layout from the orientation and
 * wrapping the inflated view in a LoadMoreViewHolder.
 */
package app.adapter.items

import android.view.View
import com.privolor.waveradio.R
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import com.privolor.waveradio.util.adapter.LoadMoreItem

class LoadMoreDelegate(private val orientation: Int) : ItemBuilder<LoadMoreItem> {

    override fun getItemType(): Class<LoadMoreItem> = LoadMoreItem::class.java
    /**
     * Any value other than VERTICAL selects the grid layout.
     */
    override fun getLayoutId(): Int = if (orientation == VERTICAL)
        R.layout.item_load_more_list else R.layout.item_load_more_grid

    override fun createViewHolder(itemView: View): ItemHolder<LoadMoreItem> {
        return LoadMoreViewHolder(itemView)
    }

}
