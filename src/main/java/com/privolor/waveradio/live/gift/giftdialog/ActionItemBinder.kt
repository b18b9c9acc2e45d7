/*
 * Supplies the adapter with the layout, a span size of 4 and an ActionViewHolder for
 * GiftDisplayItem.Empty rows, and hands the optional click callback to each holder it creates.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class ActionItemBinder(
    private val onItemClicked: (() -> Unit)?
) : ItemBuilder<GiftDisplayItem.Empty> {

    /**
     * Returned by getItemType so the adapter routes Empty items to this binder.
     */
    private val itemClass = GiftDisplayItem.Empty::class.java

    override fun getLayoutId(): Int = R.layout.item_gift_action

    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.Empty> =
        ActionViewHolder(
            itemView = itemView,
            onItemClicked = onItemClicked
        )

    override fun getSpanSize(): Int = 4

    override fun getItemType(): Class<GiftDisplayItem.Empty> = itemClass
}
