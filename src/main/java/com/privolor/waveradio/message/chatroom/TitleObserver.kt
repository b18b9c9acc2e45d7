/*
 * Sets the chat toolbar title to each emitted name.
 */
package com.privolor.waveradio.message.chatroom

import databinding.ActivityChatBinding

internal class TitleObserver(private val binding: ActivityChatBinding) : (String) -> Unit
{
    override operator fun invoke(name: String) {
        binding.toolbar.title = name
    }
}
