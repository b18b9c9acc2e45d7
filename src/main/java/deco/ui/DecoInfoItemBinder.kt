/*
 * Registers DecoInfoItem rows with the adapter: it pairs the info layout with the item class and
 * gives each created holder the same info-click callback.
 */
package deco.ui

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R
import com.privolor.waveradio.maintab.deco.DecoInfoItem

class DecoInfoItemBinder(private val onInfoClick: (DecoInfoItem) -> Unit) :
    ItemBuilder<DecoInfoItem> {
    override fun getLayoutId() = R.layout.view_deco_info_item
    override fun getItemType() = DecoInfoItem::class.java
    override fun createViewHolder(itemView: View): ItemHolder<DecoInfoItem> = DecoInfoViewHolder(onInfoClick, itemView)
}
