/*
 * Registers chat room rows with the adapter: it declares ChatRoomDto as the handled item type,
 * uses the item_chat_room layout, and builds a ChatRoomViewHolder that passes every row action to
 * the given onClick callback.
 */
package com.privolor.waveradio.message.chatroomlist

import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.message.ChatRoomDto
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class ChatRoomItem(private val onClick: (ChatRoomViewHolder.ChatRoomAction) -> Unit) : ItemBuilder<ChatRoomDto> {

    override fun getItemType(): Class<ChatRoomDto> = ChatRoomDto::class.java

    override fun getLayoutId(): Int = R.layout.item_chat_room

    override fun createViewHolder(itemView: View): ItemHolder<ChatRoomDto> =
        ChatRoomViewHolder(itemView, onClick)
}
