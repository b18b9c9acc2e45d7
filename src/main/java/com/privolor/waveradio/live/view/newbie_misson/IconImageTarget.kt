/*
 * A Glide image-view target for the newbie mission icon. It makes animated WebP results loop
 * forever and, when loading fails, leaves the icon empty and logs the failure.
 */
package com.privolor.waveradio.live.view.newbie_misson

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import databinding.LiveNewbieMissionBinding
import logging.Logger

class IconImageTarget(
    private val binding: LiveNewbieMissionBinding,
    view: ImageView
) : DrawableImageViewTarget(view) {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        super.onResourceReady(resource, transition)
        if (resource is WebpDrawable) {
            resource.setLoopCount(WebpDrawable.LOOP_FOREVER)
        }
    }

    /**
     * super shows the error drawable first. Clearing iconImageView afterwards removes it whenever
     * that is the target view, as it is in LiveCaldeNoView.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        binding.iconImageView.setImageDrawable(null)
        Logger.log("onLoadFailed")
    }
}
