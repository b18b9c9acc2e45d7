/*
 * Shares one Glide RequestOptions that shows the default profile drawable while loading, on
 * failure and for null input, and disk-caches only decoded resources.
 */
package app.bindingadapters

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.privolor.waveradio.R
import com.bumptech.glide.request.RequestOptions

object GlideOptions {
    val imageOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.ic_default_profile)
        .error(R.drawable.ic_default_profile)
        .fallback(R.drawable.ic_default_profile)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
}
