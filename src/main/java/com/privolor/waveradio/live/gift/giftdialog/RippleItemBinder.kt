/*
 * Builds RippleViewHolder rows for Royal items and passes each holder the background ripple
 * resource id and a click callback typed for any GiftDisplayItem. It reports a span size of 4.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class RippleItemBinder(
    private val bgRippleResId: Int,
    private val onItemClick: (GiftDisplayItem<*>) -> Unit
) : ItemBuilder<GiftDisplayItem.Royal> {

    /**
     * Matched by getItemType to route Royal items to this binder.
     */
    private val itemClass = GiftDisplayItem.Royal::class.java
    override fun getLayoutId(): Int = R.layout.item_gift_ripple

    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.Royal> = RippleViewHolder(
        itemView,
        bgRippleResId,
        onItemClick
    )

    override fun getSpanSize(): Int = 4

    override fun getItemType(): Class<GiftDisplayItem.Royal> =
        itemClass
}
