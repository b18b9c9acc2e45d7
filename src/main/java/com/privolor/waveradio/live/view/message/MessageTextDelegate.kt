/*
 * Builds the holders for WaveHelperItem rows. It reports that item class and the text layout, and
 * passes its isVideoMode flag to every MessageTextViewHolder it creates, so the flag decides their
 * spacing.
 */
package com.privolor.waveradio.live.view.message

import android.view.View
import com.privolor.waveradio.R
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class MessageTextDelegate(
    private val isVideoMode: Boolean
) : ItemBuilder<LiveMessageItem.WaveHelperItem> {

    override fun getItemType(): Class<LiveMessageItem.WaveHelperItem> = LiveMessageItem.WaveHelperItem::class.java
    override fun getLayoutId() = R.layout.item_automsg_sharev2_text

    override fun createViewHolder(itemView: View): ItemHolder<LiveMessageItem.WaveHelperItem> = MessageTextViewHolder(
        itemView = itemView,
        isVideoMode = isVideoMode
    )
}
