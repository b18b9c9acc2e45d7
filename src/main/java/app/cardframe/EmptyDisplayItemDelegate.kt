/*
 * Maps EmptyDisplayItem to the empty_display_item layout and builds an EmptyDisplayViewHolder for
 * each view it is given; it keeps no state.
 */
package app.cardframe

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class EmptyDisplayItemDelegate : ItemBuilder<EmptyDisplayItem> {
    override fun getItemType() = EmptyDisplayItem::class.java
    override fun getLayoutId() = R.layout.empty_display_item
    override fun createViewHolder(itemView: View): ItemHolder<EmptyDisplayItem> {
        return EmptyDisplayViewHolder(itemView)
    }
}
