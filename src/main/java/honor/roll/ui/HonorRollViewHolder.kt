/*
 * Binds one honor row: it shows the honor's name, loads its icon from the honor's URL, and passes
 * taps and long presses to the onItemClick callback. The click listeners are set once at
 * construction. They read the stored item, so they always report whichever row is currently bound.
 */
package honor.roll.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import app.di.ImageLoader
import app.adapter.items.ItemHolder

class HonorRollViewHolder(
    itemView: View,
    private val onItemClick: (HonorRollItemUi, Boolean) -> Unit
) : RecyclerView.ViewHolder(itemView), ItemHolder<HonorRollItemUi> {

    private val icon: ImageView = itemView.findViewById(R.id.ivIcon)
    private val title: TextView = itemView.findViewById(R.id.tvTitle)

    /**
     * Null until bindItem runs, so clicks before the first bind are ignored.
     */
    private var item: HonorRollItemUi? = null

    init {
        itemView.setOnClickListener { handleClick(it) }
        itemView.setOnLongClickListener { handleLongClick(it) }
    }

    private fun handleClick(view: View) {
        item?.let { onItemClick(it, false) }
    }

    // The boolean passed to onItemClick marks a long click
    private fun handleLongClick(view: View): Boolean {
        item?.let { onItemClick(it, true) }
        // Returning true consumes the long press, so a normal click does not also fire.
        return true
    }

    override fun bindItem(item: HonorRollItemUi) {
        this.item = item
        title.text = item.honor.name
        ImageLoader.with(itemView.context).load(item.honor.iconUrl).into(icon)
    }
}
