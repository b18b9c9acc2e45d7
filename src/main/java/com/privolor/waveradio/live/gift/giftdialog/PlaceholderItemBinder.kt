/*
 * Builds rows for Hint items on the placeholder layout, reusing GiftTitleViewHolder and reporting
 * a span size of 4.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class PlaceholderItemBinder : ItemBuilder<GiftDisplayItem.Hint> {

    private val itemClass = GiftDisplayItem.Hint::class.java
    override fun getLayoutId(): Int = R.layout.item_gift_placeholder
    /**
     * No callback is passed, so this binder gives these rows no click handling.
     */
    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.Hint> =
        GiftTitleViewHolder(itemView = itemView)

    override fun getSpanSize(): Int = 4

    override fun getItemType(): Class<GiftDisplayItem.Hint> =
        itemClass
}
