/*
 * Shows an EmptyDisplayItem in a list row, looking up the title and icon views once at
 * construction and filling them on each bind.
 */
package app.cardframe

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privolor.waveradio.R
import app.di.ImageLoader
import app.adapter.items.ItemHolder
import app.util.setLocalizedText

class EmptyDisplayViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    ItemHolder<EmptyDisplayItem> {

    private val title = itemView.findViewById<TextView>(R.id.titleText)
    private val iconView = itemView.findViewById<ImageView>(R.id.iconImage)

    override fun bindItem(item: EmptyDisplayItem) {
        itemView.apply {
            title.setLocalizedText(item.titleI18n)

            // Turns the resource id into a drawable using the row's context, then ImageLoader
            // places it into the icon view.
            ImageLoader.with(itemView)
                .load(ContextCompat.getDrawable(itemView.context, item.imgResId))
                .into(iconView)
        }
    }
}
