/*
 * Holds a text row, setting its string and color from a TextDisplayItem on each bind.
 */
package app.adapter.items

import android.view.View
import com.privolor.waveradio.R
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class TextDisplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ItemHolder<TextDisplayItem> {

    private val textView: TextView = itemView.findViewById(R.id.textView)!!

    override fun bindItem(item: TextDisplayItem) {
        textView.text = item.text
        // resId must name a color resource; it is resolved against the row's context.
        textView.setTextColor(ContextCompat.getColor(itemView.context, item.resId))
    }

}
