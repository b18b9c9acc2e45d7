/*
 * Builds rows for gift messages with an end drawable by pairing the row_live_clickable_info layout
 * with a GiftMessageViewHolder that receives the click callback, which may be null.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class ClickableItemFactory(private val onItemClick: ((LiveMessageItem.ItemType) -> Unit)?) : ItemBuilder<LiveMessageItem.GiftMsgWithEndDrawableItem> {
    override fun getItemType() = LiveMessageItem.GiftMsgWithEndDrawableItem::class.java
    override fun getLayoutId(): Int = R.layout.row_live_clickable_info

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.GiftMsgWithEndDrawableItem> {
        return GiftMessageViewHolder(itemView, onItemClick = onItemClick)
    }
}
