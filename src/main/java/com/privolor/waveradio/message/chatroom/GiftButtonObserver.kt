/*
 * Enables the chat input's gift button for every room type except GroupChat, which disables it.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.dto.message.ChatRoomDto
import databinding.ActivityChatBinding

internal class GiftButtonObserver(private val binding: ActivityChatBinding) : (ChatRoomDto.ChatRoomType) -> Unit
{
    override operator fun invoke(chatRoomType: ChatRoomDto.ChatRoomType) {
        binding.chatInputView.enableGiftButton = chatRoomType != ChatRoomDto.ChatRoomType.GroupChat
    }
}
