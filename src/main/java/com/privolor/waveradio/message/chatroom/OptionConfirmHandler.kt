/*
 * Reports the chat only when the notice dialog returns Confirm; any other result does nothing.
 */
package com.privolor.waveradio.message.chatroom

import app.DialogResult

internal class OptionConfirmHandler(
        private val activity: ChatRoomActivity
    ) : (DialogResult) -> Unit
{
    override operator fun invoke(result: DialogResult) {
        if (result == DialogResult.Confirm) {
            activity.viewModel.report()
        }
    }
}
