/*
 * Registers DecoItem rows with the adapter: it supplies the layout and item class, and passes the
 * item-tap, send-tap and expiry callbacks into every DecoItemViewHolder it creates.
 */
package deco.ui

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.deco.DecoItem

class DecoItemBinder(
    private val onItemClick: (DecoItem) -> Unit,
    private val onSendClick: (DecoItem) -> Unit,
    private val onItemExpired: () -> Unit
) : ItemBuilder<DecoItem> {
    override fun getLayoutId() = R.layout.view_deco_item
    override fun getItemType() = DecoItem::class.java
    override fun createViewHolder(itemView: View): ItemHolder<DecoItem> =
        DecoItemViewHolder(itemView, onItemClick, onSendClick, onItemExpired)
}
