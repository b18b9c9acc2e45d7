/*
 * Handles a picked image: it tells the input panel an image was selected, then sends it.
 */
package com.privolor.waveradio.message.chatroom

import android.net.Uri

internal class ImageUriHandler(
        private val activity: ChatRoomActivity
    ) : (Uri) -> Unit
{
    override operator fun invoke(uri: Uri) {
        activity.inputPanel.dispatch(ImageSelectedEvent)
        activity.viewModel.sendImage(uri)
    }
}
