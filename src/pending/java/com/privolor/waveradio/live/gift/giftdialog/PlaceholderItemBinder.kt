package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

/**
 * Shows a fixed layout for title items with no click handling.
 */
class PlaceholderItemBinder : ItemBuilder<GiftDisplayItem.GiftTitleItem> {

    private val itemClass = GiftDisplayItem.GiftTitleItem::class.java
    override val layoutId: Int = R.layout.item_gift_placeholder
    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.GiftTitleItem> =
        GiftTitleViewHolder(itemView = itemView)

    /**
     * Span of 4, the same width as the other full-row binders here.
     */
    override fun getSpanSize(): Int = 4

    override fun getItemType(): Class<GiftDisplayItem.GiftTitleItem> =
        itemClass
}
