/*
 * Shows an animated WebP in an ImageView and makes it loop without end once Glide delivers it,
 * logging when the load fails.
 */
package com.privolor.waveradio.voiceintro

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import logging.Logger

class LoopingWebpTarget(view: ImageView) : DrawableImageViewTarget(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        super.onResourceReady(resource, transition)
        // 设置无限循环播放
        (resource as WebpDrawable).setLoopCount(WebpDrawable.LOOP_FOREVER)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        Logger.error("onLoadFailed")
    }
}
