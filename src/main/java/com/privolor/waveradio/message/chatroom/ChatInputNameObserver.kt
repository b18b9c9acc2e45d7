/*
 * Puts the name of each emitted user into the chat input view as its target name.
 */
package com.privolor.waveradio.message.chatroom

import com.privolor.waveradio.dto.UserDto
import databinding.ActivityChatBinding

internal class ChatInputNameObserver(private val binding: ActivityChatBinding) : (UserDto) -> Unit
{
    override operator fun invoke(user: UserDto) {
        binding.chatInputView.showTargetName(user.name)
    }
}
