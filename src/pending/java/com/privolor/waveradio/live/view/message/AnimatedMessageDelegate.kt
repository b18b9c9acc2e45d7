package com.privolor.waveradio.live.view.message

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

/**
 * ItemBuilder for large gift messages
 */
class AnimatedMessageDelegate(
    private val onItemClick: ((LiveMessageItem.ItemType) -> Unit)?
) : ItemBuilder<LiveMessageItem.LargeGiftMsgItem> {
    /**
     * Shares the rich message layout with RichMessageDelegate.
     */
    override val itemType = LiveMessageItem.LargeGiftMsgItem::class.java
    override val layoutId = R.layout.item_message_rich
    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.LargeGiftMsgItem> {
        // Passes the nullable click callback through unchanged.
        return GiftMessageViewHolder2(itemView, onItemClick)
    }
}
