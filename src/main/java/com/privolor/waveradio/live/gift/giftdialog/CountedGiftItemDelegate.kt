/*
 * Supplies the adapter with a layout id, the item class to match, and a holder factory for
 * GiftDisplayItem.Counted entries.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View

/**
 * Binds Counted gift items to a GiftViewHolder that reports taps through onItemClick.
 */
class CountedGiftItemDelegate(
    private val onItemClick: (GiftDisplayItem.Counted) -> Unit,
) : ItemBuilder<GiftDisplayItem.Counted> {

    override fun getLayoutId(): Int = 2131558672
    override fun getItemType(): Class<GiftDisplayItem.Counted> = GiftDisplayItem.Counted::class.java

    /**
     * A new holder is built on each call, and all of them share the single onItemClick lambda
     * given at construction.
     */
    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.Counted> {
        return GiftViewHolder(
            itemView,
            onItemClick
        )
    }

}
