package app.adapter.items

import android.view.View

/**
 * Builds plain text rows from the shared text display layout.
 */
class TextDisplayDelegate : ItemBuilder<TextDisplayItem> {

    override val itemType: Class<TextDisplayItem> = TextDisplayItem::class.java
    override val layoutId: Int = R.layout.item_text_display

    override fun createViewHolder(itemView: View): ItemHolder<TextDisplayItem> {
        return TextDisplayViewHolder(itemView)
    }

}
