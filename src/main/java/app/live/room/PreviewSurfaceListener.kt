/*
 * Forwards each TextureView surface event to the media client and logs it with its size. Frame
 * updates are ignored.
 */
package app.live.room

import android.graphics.SurfaceTexture
import android.view.TextureView
import logging.Logger
import app.media.MediaClient as PreviewClient

private class PreviewSurfaceListener(
    private val client: PreviewClient,
    private val onReady: () -> Unit,
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.log("preview! onSurfaceTextureAvailable w: $width,h: $height")
        client.onSurfaceAvailable(surface, width, height)
        // The ready callback runs only after the client has been given the new surface, so it can
        // rely on the surface being set.
        onReady.invoke()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.log("preview! onSurfaceTextureSizeChanged w: $width,h: $height client:$client")
        client.onSurfaceSizeChanged(surface, width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.log("preview! onSurfaceTextureDestroyed")
        client.onSurfaceDestroyed(surface, true)
        // Returning false tells TextureView not to release the SurfaceTexture itself, so releasing
        // it is left to whoever holds it afterwards.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
