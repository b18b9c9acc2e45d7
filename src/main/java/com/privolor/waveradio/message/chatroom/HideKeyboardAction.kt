/*
 * Hides the soft keyboard, starting from the binding's root view.
 */
package com.privolor.waveradio.message.chatroom

import common.hideSoftInput
import databinding.ActivityChatBinding

internal class HideKeyboardAction(private val binding: ActivityChatBinding) : () -> Unit
{
    override operator fun invoke() {
        binding.root.hideSoftInput()
    }
}
