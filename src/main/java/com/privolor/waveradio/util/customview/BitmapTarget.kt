/*
 * Adapts a Glide bitmap load to a plain callback: a ready bitmap is passed through, and clearing
 * the load reports null so the caller can drop its reference.
 */
package com.privolor.waveradio.util.customview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import logging.Logger

internal class BitmapTarget(private val callback: (Bitmap?) -> Unit) :
    CustomTarget<Bitmap>() {

    override fun onLoadCleared(placeholder: Drawable?) {
        Logger.log("Vff onLoadCleared call! ")
        callback(null)
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
    ) {
        callback(resource)
    }

}
