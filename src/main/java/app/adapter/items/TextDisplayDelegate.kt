/*
 * Builds text rows: it matches TextDisplayItem, uses the item_text_display layout and wraps the
 * inflated view in a TextDisplayViewHolder.
 */
package app.adapter.items

import android.view.View
import com.privolor.waveradio.R

class TextDisplayDelegate : ItemBuilder<TextDisplayItem> {

    override fun getItemType(): Class<TextDisplayItem> = TextDisplayItem::class.java
    override fun getLayoutId(): Int = R.layout.item_text_display

    override fun createViewHolder(itemView: View): ItemHolder<TextDisplayItem> {
        return TextDisplayViewHolder(itemView)
    }

}
