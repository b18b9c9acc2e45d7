/*
 * Registers simple gift message items with the adapter item framework: GiftMsgSimpleItem inflates
 * the item_message_rich layout and gets a RichMessageViewHolder with the required click callback.
 */
package com.privolor.waveradio.live.view.message

import com.privolor.waveradio.R

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class RichMessageDelegate (
    private val onItemClick: ((LiveMessageItem.ItemType) -> Unit)
) : ItemBuilder<LiveMessageItem.GiftMsgSimpleItem> {
    override fun getItemType() = LiveMessageItem.GiftMsgSimpleItem::class.java
    override fun getLayoutId() = R.layout.item_message_rich

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.GiftMsgSimpleItem> {
        return RichMessageViewHolder(itemView,onItemClick)
    }
}
