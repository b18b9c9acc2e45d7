/*
 * Plugs the deco description row into the ItemBuilder scheme. It names the item class it handles,
 * the layout to inflate and a factory for the holder.
 */
package decocenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.deco.DecoBottomDescriptionItem

/** Builds the deco list's closing description row. */
internal class ItemViewHolder : ItemBuilder<DecoBottomDescriptionItem> {
    override fun getItemType() = DecoBottomDescriptionItem::class.java
    override fun getLayoutId() = R.layout.view_deco_bottom_description
    override fun createViewHolder(itemView: View): ItemHolder<DecoBottomDescriptionItem> = Holder(itemView)

    private class Holder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemHolder<DecoBottomDescriptionItem> {
        // Binding does nothing, so the row shows only what view_deco_bottom_description itself
        // contains.
        override fun bindItem(item: DecoBottomDescriptionItem) = Unit
    }
}
