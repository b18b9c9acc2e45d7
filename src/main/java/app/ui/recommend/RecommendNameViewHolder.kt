/*
 * Shows one recommended name in a list row. The holder keeps the last bound item, and a debounced
 * click sends that item's name to the callback.
 */
package app.ui.recommend

import com.privolor.waveradio.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemHolder
import app.bindingadapters.setDebouncedClickListener

class RecommendNameViewHolder(
    itemView: View,
    onItemClicked: (String) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<RecommendName> {
    private lateinit var item: RecommendName

    private val titleView: TextView = itemView.findViewById(R.id.tv_name)!!

    init {
        // The listener is set once but reads item when clicked, so bindItem must run before any
        // click because item is lateinit.
        itemView.setDebouncedClickListener {
            onItemClicked(item.name)
        }
    }

    override fun bindItem(item: RecommendName) {
        this.item = item

        titleView.text = item.name
    }
}
