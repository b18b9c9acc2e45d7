package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.penfeizhou.animation.webp.WebPDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.rxjava3.core.Observable
import java.io.File
import logging.Logger
import io.reactivex.rxjava3.subjects.PublishSubject

class WebpAnimationView(
    context: Context,
    attr: AttributeSet? = null
) : AppCompatImageView(context, attr) {

    private val _animateEndSubject = PublishSubject.create<Unit>()
    val animateEndSubject: Observable<Unit>
        get() = _animateEndSubject

    data class Config(
        val loopCount : Int = 1,
        val autoPlay: Boolean = false,
    )

    var config: Config = Config()

    private val animationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            (drawable as? WebPDrawable)?.stop()
            _animateEndSubject.onNext(Unit)
        }
    }

    /**
     * convenient method, check Drawable type
     */
    private fun detachCallback(){
        (drawable as? WebPDrawable)?.unregisterAnimationCallback(animationCallback)
    }

    /**
     * Settings are copied from config only at load time, so changing config later does not affect
     * the drawable already shown.
     */
    private fun applyDrawableSettings(drawable: WebPDrawable) {
        drawable.registerAnimationCallback(animationCallback)
        drawable.setLoopLimit(config.loopCount)
        drawable.setAutoPlay(config.autoPlay)
    }

    /**
     * convenient method, check Drawable type
     */
    fun isAnimating() : Boolean {
        // False when no drawable is set or it is not a WebPDrawable.
        return (drawable as? WebPDrawable)?.isRunning ?: false
    }

    /**
     * Loads an animated WebP from a file path and shows it.
     */
    fun loadFromFile(filePath: String) {
        // Returns before detaching, so the current drawable and its callback stay as they were.
        if (filePath.isEmpty()) {
            Logger.log("filePath is empty")
            return
        }

        // Unregister from the old drawable first, or its end events would keep reaching
        // animateEndSubject after it is replaced.
        detachCallback()
        val newDrawable = WebPDrawable.fromFile(filePath)!!
        applyDrawableSettings(newDrawable)
        setImageDrawable((newDrawable))
    }

    /**
     * Loads an animated WebP from a resource and shows it.
     */
    fun loadFromResource(res: Int) {
        detachCallback()
        val newDrawable = WebPDrawable.fromResource(context, res)!!
        applyDrawableSettings(newDrawable)
        setImageDrawable((newDrawable))
    }

    /**
     * Stops the animation and clears the drawable.
     */
    fun stopAndClear() {
        // Detached before stopping, so a cleared drawable never emits on animateEndSubject.
        detachCallback()
        (drawable as? WebPDrawable)?.stop()
        setImageDrawable(null)
    }

    /**
     * Downloads an animated WebP from a URL and shows it; a later load on this view cancels it.
     */
    fun animate(url: String) {
        Glide.with(this).downloadOnly().load(url).into(object : CustomViewTarget<WebpAnimationView, File>(this) {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = loadFromFile(resource.path)
            override fun onLoadFailed(errorDrawable: Drawable?) = Logger.error("animate fail: $url")
            override fun onResourceCleared(placeholder: Drawable?) = Unit
        })
    }

    /** Plays the shown animation again. */
    fun start() = playAnimation()

    /**
     * You need to call this method only if the animation executed when
     * config.autoPlay == false
     */
    fun playAnimation() {
        val animatableDrawable = drawable as? WebPDrawable
        animatableDrawable?.let {
            animatableDrawable.setAutoPlay(true)
            animatableDrawable.start()
        }
    }
}
