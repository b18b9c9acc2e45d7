/*
 * Lets through only URIs whose string form is not empty.
 */
package com.privolor.waveradio.message.chatroom

import android.net.Uri

internal object IsNonEmptyUri : (Uri) -> Boolean
{
    override operator fun invoke(uri: Uri) = uri.toString().isNotEmpty()
}
