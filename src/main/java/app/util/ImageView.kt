/*
 * Glide-based ImageView loaders for circular and rounded avatars, fit-center images and animated
 * WebP, plus an expiry timestamp kept in the view's tag. setExpiryTime stores an Instant under
 * R.id.image, and isImageExpired compares it with now, so the two share that tag key. The animated
 * loader hands the decoded WebP to a custom target that sets its loop count, can restart it and
 * reports when playback ends.
 */
package app.util

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.di.ImageLoader
import logging.Logger
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.privolor.waveradio.R
import java.time.Instant

/**
 * No tag, or a tag that is not an Instant, reads as not expired. An expiry exactly equal to now is
 * also not yet expired, since isAfter is strict.
 */
fun ImageView.isImageExpired(): Boolean = (getTag(R.id.image) as? Instant)?.let {
    Instant.now().isAfter(it)
} ?: false

fun ImageView.loadCircleImage(uri: Uri?) {
    // Placeholder and error both show the same avatar icon, and the result is circle-cropped.
    ImageLoader.with(context)
        .load(uri)
        .placeholder(R.drawable.icon_avatar_field)
        .error(R.drawable.icon_avatar_field)
        .apply(RequestOptions.circleCropTransform())
        .into(this)
}

/**
 * 仅在 Activity 可用且 View 已附加到窗口时加载图片。
 */
fun ImageView.loadImageIfAttached(uri: Uri?) {
    // Both the activity check and window attachment must pass. Otherwise the call does nothing and
    // the view keeps its current image.
    if (context.isActivityUsable() && isAttachedToWindow) {
        loadCircleImage(uri)
    }
}

fun ImageView.loadPlaceholderImage(uri: Uri?) {
    ImageLoader.with(this)
        .load(uri)
        .placeholder(R.drawable.icon_avatar_field)
        .error(R.drawable.icon_avatar_field)
        .apply(RequestOptions.circleCropTransform())
        .into(this)
}


/**
 * 加载带圆角变换的图片。
 */
fun ImageView.loadRoundedImage(
    url: String,
    radiusInDp: Int = 12,
    listener: RequestListener<Drawable>
) {
    // The listener is attached to this request and gets its load result. The radius defaults to 12
    // dp.
    ImageLoader.with(this)
        .load(url)
        .apply(ImageOptions.roundedOptions(radiusInDp))
        .listener(listener)
        .into(this)
}

/**
 * 加载中等圆角头像。
 */
fun ImageView.loadAvatar(avatarUri: Uri?) {
    ImageLoader.with(this)
        .load(avatarUri)
        .apply(ImageOptions.mediumRoundedOptions)
        .placeholder(R.drawable.default_avatar)
        .error(R.drawable.default_avatar)
        .into(this)
}

fun ImageView.loadWebpAnimated(
    drawable: Any,
    repeatCount: Int = 1,
    mode: RestartChoice = RestartChoice.Continue,
    onComplete: (() -> Unit)? = null,
    onEnd: ((v: ImageView) -> Unit)? = null
) {
    ImageLoader.with(this)
        .load(drawable)
        .dontAnimate()
        .into(object : DrawableImageViewTarget(this) {
            override fun onResourceReady(
                resource: Drawable,
                transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)
                // Only WebpDrawable results get the restart, visibility, loop count and end
                // callback. Any other drawable is shown as is.
                if(resource is WebpDrawable){
                    val v = this@loadWebpAnimated
                    when (mode) {
                        // ReStart stops the drawable and plays from the first frame even when it
                        // was already running. Continue leaves playback where it is.
                        RestartChoice.ReStart -> {
                            resource.stop()
                            resource.startFromFirstFrame()
                        }
                        else -> Unit
                    }
                    Logger.debug("size: which v: ${v.contentDescription} w: ${resource.intrinsicWidth},h: ${resource.intrinsicHeight}")
                    v.isVisible = true
                    // onComplete fires once the resource is ready and the view is made visible,
                    // before the loop count is set and before playback ends.
                    onComplete?.invoke()
                    (resource).loopCount = repeatCount
                    // The callback is one-shot: at the end it stops the drawable, passes this view
                    // to onEnd and unregisters itself.
                    resource.registerAnimationCallback(object :
                        Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            resource.stop()
                            onEnd?.invoke(v)
                            resource.unregisterAnimationCallback(this)
                        }
                    })
                }
            }

            // A failure is only logged. onComplete and onEnd are not called, so callers waiting on
            // them get nothing.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                Logger.error("onLoadFailed")
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                super.onLoadCleared(placeholder)
                Logger.debug("onLoadCleared")
            }
        })
}

fun ImageView.loadFitCenter(uri: Uri) {
    // No placeholder is set, and a failed load shows the avatar icon.
    ImageLoader.with(context)
        .load(uri)
        .fitCenter()
        .error(R.drawable.icon_avatar_field)
        .into(this)
}

fun ImageView.setExpiryTime(instant: Instant) {
    setTag(R.id.image, instant)
}
