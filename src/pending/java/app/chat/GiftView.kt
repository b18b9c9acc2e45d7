/*
 * Places gift images and thin boundary walls inside a WavePhysicsFrameLayout and switches its
 * physics on and off. resizeLayout shrinks the layout, adds four walls through placeView and then
 * marks the layout initialized. createGiftImage waits for the gift's sound when there is one, then
 * builds a sized, randomly positioned image and hands it to the layout. Implementers supply only
 * getImageSource.
 */
package app.chat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import physicsconfig.ViewConfig
import physicsconfig.ViewConfigurator
import animation.AnimationMode
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.display.DisplayUtil
import app.display.model.GiftSoundDownloader
import app.display.model.NewGift
import app.di.ImageLoader
import app.util.setExpiryTime
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WavePhysicsFrameLayout
import java.security.SecureRandom
import kotlin.ranges.IntRange
import kotlin.random.Random

/**
 * GIFT VIEW
 *
 * Interface defining gift rendering capabilities
 */
interface GiftView {
    fun getImageSource(): GiftSoundDownloader


    /**
     * Inflates a static boundary view and adds it to the physics layout with the given gravity and size.
     */
    fun placeView(
        layoutInflater: LayoutInflater,
        physicsLayout: WavePhysicsFrameLayout,
        gravity: Int,
        width: Int,
        height: Int
    ) {
        // The view is inflated with no parent, so it has no layout params until addView gives it
        // the container's defaults. That is why sizing happens after the view is added.
        val view = layoutInflater.inflate(
            R.layout.gift_not_animated, null, false
        )
        ViewConfigurator.configure(
            view, ViewConfig.create().apply {
                this.settings.mode = AnimationMode.STATIC
            }
        )
        physicsLayout.addView(view)
        // Only FrameLayout params are adjusted; any other params type yields null here, and the
        // gravity and size assignments are skipped.
        val params = view.layoutParams.let {
            if (it is FrameLayout.LayoutParams) it else null
        }
        params?.gravity = gravity
        params?.width = width
        params?.height = height
        view.layoutParams = params
    }

    /**
     * Object providing default implementations for gift view
     */
    object LayoutHelpers {
        fun createGiftImage(
            giftView: GiftView,
            newGift: NewGift,
            layoutInflater: LayoutInflater,
            context: Context,
            physicsLayout: WavePhysicsFrameLayout
        ): Single<ImageView> {
            // A gift without a sound URL proceeds at once. Otherwise the image is built only after
            // awaitGiftSound for this giftId emits, and an error from it means no image is built.
            val audioLoader = if (newGift.soundUrl.isNullOrEmpty()) {
                Single.just(Unit)
            } else {
                giftView.getImageSource().awaitGiftSound(newGift.giftId)
            }
            return audioLoader.map {
                val imageView = layoutInflater.inflate(newGift.layoutId, null, false) as ImageView
                // Remote Config returns 0 when the key has no value, so loopCount is 0 unless
                // webp_loop_count is set.
                val loopCount = FirebaseRemoteConfig.getInstance().getLong("webp_loop_count").toInt()
                // The dynamic URL is used whenever its string form is non-empty; a null or empty
                // dynamicUrl falls back to imageUrl.
                val imageUrl = if (newGift.config.dynamicUrl?.toString().isNullOrEmpty()) newGift.config.imageUrl else newGift.config.dynamicUrl
                ImageLoader.with(context)
                    .load(imageUrl)
                    .dontAnimate().placeholder(R.drawable.transparent_drawable)
                    .error(R.drawable.transparent_drawable)
                    .into(object : DrawableImageViewTarget(imageView) {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // Only animated WebP drawables take the loop count. The view turns
                            // visible once a drawable arrives, and the placeholder and error
                            // images are both transparent.
                            if (resource is WebpDrawable) {
                                (resource as WebpDrawable).setLoopCount(loopCount)
                            }
                            imageView.visibility = View.VISIBLE
                            super.onResourceReady(resource, transition)
                        }
                    })
                // A width or height of zero or less falls back to the giftMaxSize dimension, while
                // positive values are treated as dp and converted.
                val width = if (newGift.width <= 0) {
                    layoutInflater.context.resources.getDimensionPixelSize(R.dimen.giftMaxSize)
                } else {
                    DisplayUtil.dpToPx(newGift.width)
                }
                val height = if (newGift.height <= 0) {
                    layoutInflater.context.resources.getDimensionPixelSize(R.dimen.giftMaxSize)
                } else {
                    DisplayUtil.dpToPx(newGift.height)
                }
                val params = FrameLayout.LayoutParams(width, height)
                // The left margin is drawn uniformly from 20 up to the free width. A 1080 px
                // layout with a 300 px gift gives 20 to 780, and a gift wider than the layout
                // gives exactly 20.
                val maxDistance = physicsLayout.width - width
                val margin = 20
                val horizontalTranslation = Math.abs(
                    IntRange(margin, maxDistance.coerceAtLeast(margin)).random(Random)
                )
                params.leftMargin = horizontalTranslation
                // The top margin is the absolute value of a normal sample times a sixth of the
                // layout height. With 1200 px, about two thirds of gifts land within 200 px of the
                // top, and no upper bound is applied.
                val verticalTranslation = Math.abs(
                    SecureRandom().nextGaussian() * (physicsLayout.height / 6.0f)
                ).toInt()
                params.topMargin = verticalTranslation
                imageView.layoutParams = params
                imageView.id = newGift.index.toInt()
                ViewConfigurator.configure(
                    imageView, ViewConfig.create().apply {
                        this.settings.mode = AnimationMode.DYNAMIC
                        this.type = 1
                    }
                )
                imageView.setExpiryTime(newGift.endTime)
                imageView.tag = newGift.tag
                physicsLayout.addImageView(imageView, newGift.animationId)
                imageView
            }
        }

        fun resizeLayout(giftView: GiftView, layoutInflater: LayoutInflater, physicsLayout: WavePhysicsFrameLayout, height: Int) {
            val params = physicsLayout.layoutParams as FrameLayout.LayoutParams
            // The layout is made 60 dp shorter than the given height. Four 10 px views then run
            // along its top, bottom, start and end edges.
            params.height = height - DisplayUtil.dpToPx(60)
            physicsLayout.layoutParams = params
            giftView.placeView(layoutInflater, physicsLayout, Gravity.TOP, FrameLayout.LayoutParams.MATCH_PARENT, 10)
            giftView.placeView(layoutInflater, physicsLayout, Gravity.BOTTOM, FrameLayout.LayoutParams.MATCH_PARENT, 10)
            giftView.placeView(layoutInflater, physicsLayout, Gravity.START, 10, FrameLayout.LayoutParams.MATCH_PARENT)
            giftView.placeView(layoutInflater, physicsLayout, Gravity.END, 10, FrameLayout.LayoutParams.MATCH_PARENT)
            physicsLayout.initialized = true
        }

        fun observeMessages(giftView: GiftView, physicsLayout: WavePhysicsFrameLayout): Observable<String> {
            // Click events from the physics layout are delivered on the Android main thread.
            return physicsLayout.clickEvent.observeOn(AndroidSchedulers.mainThread())
        }

        fun stopPhysics(giftView: GiftView, physicsLayout: WavePhysicsFrameLayout) {
            // stopPhysics and startPhysics are opposites: one disables physics and starts the
            // layout's timer, and the other enables physics and clears its subscriptions.
            physicsLayout.physics.disablePhysics()
            physicsLayout.startTimer()
        }

        fun startPhysics(giftView: GiftView, physicsLayout: WavePhysicsFrameLayout) {
            physicsLayout.physics.enablePhysics()
            physicsLayout.clearSubscriptions()
        }
    }

}
