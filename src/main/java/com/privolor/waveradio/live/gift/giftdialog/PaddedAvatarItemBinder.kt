/*
 * Builds GiftHeaderViewHolder rows for Header items on the item_avatar2 layout, adds the given
 * horizontal padding to each row view and reports a span size of 4.
 */
package com.privolor.waveradio.live.gift.giftdialog

import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder
import android.view.View
import com.privolor.waveradio.R

class PaddedAvatarItemBinder(
    private val paddingHorizontal: Int,
    private val onItemClicked: (GiftDisplayItem.Header) -> Unit
) : ItemBuilder<GiftDisplayItem.Header> {

    private val itemClass = GiftDisplayItem.Header::class.java
    override fun getLayoutId(): Int = R.layout.item_avatar2
    override fun createViewHolder(itemView: View): ItemHolder<GiftDisplayItem.Header> =
        GiftHeaderViewHolder(
            itemView = itemView,
            onItemClicked = onItemClicked
        ).apply {
            // Applied once at creation, so the padding stays on the view across rebinds; top and
            // bottom padding become 0.
            itemView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        }

    override fun getSpanSize(): Int = 4

    override fun getItemType(): Class<GiftDisplayItem.Header> =
        itemClass
}
