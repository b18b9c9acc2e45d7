package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

/**
 * onItemClick may be null; it is passed straight to GiftMessageViewHolder as its click handler.
 */
class ClickableItemFactory(private val onItemClick: ((LiveMessageItem.ClickType) -> Unit)?) : ItemBuilder<LiveMessageItem.ClickableItem> {
    override val itemType = LiveMessageItem.ClickableItem::class.java
    override val layoutId: Int = R.layout.row_live_clickable_info

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.ClickableItem> {
        return GiftMessageViewHolder(itemView, onClick = onItemClick)
    }
}
