package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.dto.message.ChatRoomDto

/**
 * Gift data for display; the message may be null.
 */
data class GiftDisplayData(
    val chatRoomDto: ChatRoomDto,
    val chatMessageDto: ChatMessageDto?,
) {
    val chatRoom get() = chatRoomDto
    val message get() = chatMessageDto
}

/** The gift panel a chat screen is asked to open. */
typealias GiftDialogRequest = GiftDisplayData
