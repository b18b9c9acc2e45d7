/*
 * Registers large gift message items with the adapter item framework: LargeGiftMsgItem items
 * inflate the item_message_rich layout and get a LargeGiftMessageViewHolder, which receives the
 * optional click callback unchanged.
 */
package com.privolor.waveradio.live.view.message

import com.privolor.waveradio.R

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

/**
 * ItemBuilder for large gift messages
 */
class AnimatedMessageDelegate(
    private val onItemClick: ((LiveMessageItem.ItemType) -> Unit)?
) : ItemBuilder<LiveMessageItem.LargeGiftMsgItem> {
    override fun getItemType() = LiveMessageItem.LargeGiftMsgItem::class.java
    override fun getLayoutId() = R.layout.item_message_rich
    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.LargeGiftMsgItem> {
        return LargeGiftMessageViewHolder(itemView, onItemClick)
    }
}
