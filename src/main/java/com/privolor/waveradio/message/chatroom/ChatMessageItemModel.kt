/*
 * Immutable row model for a chat list, pairing a nullable message with its creation time and group
 * flag, while the last three fields have defaults.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.dto.message.ChatMessageDto
import java.util.Date

data class ChatMessageItemModel(
    val id: String,
    val message: ChatMessageDto?,
    val createdAt: Date,
    val isGroupChat: Boolean,
    val systemMessageItemModel: SystemMessageItemModel = SystemMessageItemModel(),
    val state: ChatMessageState = ChatMessageState.Normal,
    val previewUrlList: List<String>? = null
) {
    enum class ChatMessageState { Normal, LongClick }
}
