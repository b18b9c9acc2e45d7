/*
 * Forwards each clicked image Uri to the fragment's onImageClick handler.
 */
package app.live.room

import android.net.Uri

private class ImageClickRef(
    private val fragment: PushInteractiveFragment,
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        fragment.onImageClick(uri)
    }
}
