/*
 * Builds view holders for Normal gift items: it names the gift_item layout and the item class it
 * handles, and passes each new GiftItemViewHolder the same ripple background and click callback.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.live.gift.giftdialog.GiftDisplayItem.Normal as GiftItem
import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import com.privolor.waveradio.R

class GiftItemDelegate(
    private val bgRippleResId: Int,
    private val onItemClick: (GiftItem) -> Unit,
) : ItemBuilder<GiftItem> {

    override fun getItemType() = GiftItem::class.java
    override fun getLayoutId(): Int = R.layout.gift_item

    override fun createViewHolder(itemView: View): ItemHolder<GiftItem> {
        return GiftItemViewHolder(itemView, bgRippleResId, onItemClick)
    }
}
