/*
 * Rains gift icons across the screen. scheduleGift ticks every 15 ms on the main thread for the
 * gift's duration and calls animateGift on each tick. animateGift takes an ImageView from the
 * inherited pool and gives it a random start position, opacity, scale and rotation. It then loads
 * one of the gift's urls and runs an AnimatorSet whose path and duration depend on the motion.
 * Running sets are tracked in animatorSetList. When a set ends or is cancelled, its view is
 * removed and returned to the pool, but only while the set is still listed.
 */
package com.privolor.waveradio.live.view.gift

import io.reactivex.Observable
import io.reactivex.Single
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import com.privolor.waveradio.dto.config.GiftConfigV2
import app.di.ImageLoader
import app.display.model.BlossomGift
import app.display.DisplayUtil
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

class BlossomItemAnimationView constructor(context: Context, attrs: AttributeSet?) :
    DropItemsAnimationView(context, attrs) {

    /**
     * Cubic curve with control points (0.3, -0.11) and (0.03, 0.08). The negative y lets progress
     * dip slightly below the start early in the animation.
     */
    private val motionInterpolator = PathInterpolatorCompat.create(0.3f, -0.11f, 0.03f, 0.08f)

    // duration tick interval
    private val tickIntervalMs = 15L

    // divisor range used to derive the animation duration
    private val delayRange = 600..650

    /**
     * Spawns exactly one icon per call. The random ranges below need the screen to be larger than
     * the icon. Otherwise a range such as 0..screenWidth - iconWidth is empty, and random() throws
     * NoSuchElementException.
     */
    private fun animateGift(gift: BlossomGift) {
        val iconSize = Size(
            DisplayUtil.dpToPx(gift.size.width),
            DisplayUtil.dpToPx(gift.size.height)
        )
        val screenSize = DisplayUtil.getScreenSize()
        val screenWidth = screenSize.first
        val screenHeight = screenSize.second

        // get image view from pool
        val imageView = imageViewPool.acquire()

        fun recycleOnEnd(
            imageView: ImageView,
            view: BlossomItemAnimationView,
            animation: Animator
        ) {
            // Runs via post so the view tree changes outside the animator callback. A cancel on
            // Android is followed by an end, which queues two posts. The boolean from remove lets
            // only the first one recycle.
            view.post {
                // remove animated set
                if (!view.animatorSetList.remove(animation)) return@post
                // remove view
                (imageView.parent as? ViewGroup)?.removeView(imageView)
                // release image to pool
                view.imageViewPool.release(imageView)
            }
        }

        fun recycleOnCancel(
            imageView: ImageView,
            view: BlossomItemAnimationView,
            animation: Animator
        ) {
            view.post {
                // remove animated set
                if (!view.animatorSetList.remove(animation)) return@post
                // remove view
                (imageView.parent as? ViewGroup)?.removeView(imageView)
                // release image to pool
                view.imageViewPool.release(imageView)
            }
        }

        // random opacity
        imageView.alpha = (6..8).random() / 10f

        // calculate position offset based on motion
        when (gift.motion) {
            // Keeps the icon fully on screen horizontally. For example, a width of 1080 and an
            // icon of 100 give a left margin in 0..980.
            GiftConfigV2.Motion.TopToBottom -> {
                val iconLayoutParam = FrameLayout.LayoutParams(iconSize.width, iconSize.height)
                // random left position
                val randomLeft = (0..screenWidth - iconSize.width).random()
                iconLayoutParam.leftMargin = randomLeft
                imageView.layoutParams = iconLayoutParam
            }

            // The bottom margin is at most half the screen height minus the icon. The left margin
            // is symmetric around zero. For example, a width of 1080 and an icon of 100 give
            // -440..440.
            GiftConfigV2.Motion.LeftBottomToRightTop, GiftConfigV2.Motion.RightBottomToLeftTop -> {
                val iconLayoutParam = FrameLayout.LayoutParams(iconSize.width, iconSize.height)
                // random bottom position
                val randomBottom = (0..screenHeight / 2 - iconSize.height).random()
                iconLayoutParam.bottomMargin = randomBottom
                // random left position
                val randomLeft = (-(screenWidth / 2 - iconSize.width)..screenWidth / 2 - iconSize.width).random()
                iconLayoutParam.leftMargin = randomLeft
                imageView.layoutParams = iconLayoutParam
            }

            else -> {
            }
        }

        // random scale
        val scale = (9..11).random() / 10f
        imageView.scaleX = scale
        imageView.scaleY = scale
        // Clears any offset the pooled view kept from its previous use before the animators set
        // their own start values.
        imageView.translationX = 0f
        imageView.translationY = 0f

        // add view in 0 index -> bottom of the view
        addView(imageView, 0)

        // Picks one url at random for each icon. An empty url list makes first() throw.
        ImageLoader.with(context).asBitmap().load(gift.urls.shuffled().first()).into(imageView)

        val animatorSet = AnimatorSet()

        // rotation
        val rotation = ObjectAnimator.ofFloat(
            imageView,
            "rotation",
            (-360..360).random().toFloat(),
            (-360..360).random().toFloat()
        )

        // animation duration in seconds, depends on motion
        val translationY = when (gift.motion) {
            // The icon falls from one icon height above the top to the screen height. This branch
            // yields whole seconds: the adjusted height divided by a random 600..650. For example,
            // 2340 / 625 = 3, which gives 3000 ms. A height below the divisor yields 0.
            GiftConfigV2.Motion.TopToBottom -> {
                val translationY = ObjectAnimator.ofFloat(
                    imageView, "translationY", -iconSize.height.toFloat(),
                    screenHeight.toFloat()
                )
                animatorSet.playTogether(translationY, rotation)
                // max time animation based on range delay
                DisplayUtil.getAdjustedSize().second.toInt() / delayRange.random()
            }

            // The icon moves from one icon width off the left edge to between 0.5 and 1.5 screen
            // widths. It rises from about ±50 px around the screen bottom to a tenth of the height
            // above the top. The divisor here is 550..600. For example, 2340 / 575 = 4 seconds.
            GiftConfigV2.Motion.LeftBottomToRightTop -> {
                val translationX = ObjectAnimator.ofFloat(
                    imageView,
                    "translationX",
                    -iconSize.width.toFloat(),
                    (screenWidth / 2..screenWidth + screenWidth / 2).random()
                        .toFloat()
                )
                // translation
                val translationY = ObjectAnimator.ofFloat(
                    imageView,
                    "translationY",
                    (screenHeight - 50..screenHeight + 50).random().toFloat(),
                    -(screenHeight / 10).toFloat()
                )
                animatorSet.playTogether(translationX, translationY, rotation)
                // max time animation based on range delay
                DisplayUtil.getAdjustedSize().second.toInt() / (delayRange.random() - 50)
            }

            // Mirrors the left-to-right path. The icon starts at the right edge and ends anywhere
            // within half a screen width either side of zero. The same divisor of 550..600
            // applies.
            GiftConfigV2.Motion.RightBottomToLeftTop -> {
                val translationX = ObjectAnimator.ofFloat(
                    imageView,
                    "translationX",
                    screenWidth.toFloat(),
                    (-(screenWidth / 2)..(screenWidth / 2)).random()
                        .toFloat()
                )

                // translation
                val translationY = ObjectAnimator.ofFloat(
                    imageView,
                    "translationY",
                    (screenHeight - 50..screenHeight + 50).random().toFloat(),
                    -(screenHeight / 10).toFloat()
                )
                animatorSet.playTogether(translationX, translationY, rotation)
                // max time animation based on range delay
                DisplayUtil.getAdjustedSize().second.toInt() / (delayRange.random() - 50)
            }

            else -> 0
        }

        // set duration animation
        animatorSet.duration = translationY * 1000L

        // set interpolator
        animatorSet.setInterpolator(motionInterpolator)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Whichever of end or cancel runs first drops the set from the list and returns the
                // ImageView to the pool; a set reset() already cleared is not recycled again.
                recycleOnEnd(imageView, this@BlossomItemAnimationView, animation)
            }

            override fun onAnimationCancel(animation: Animator) {
                recycleOnCancel(imageView, this@BlossomItemAnimationView, animation)
            }
        })
        // start animation
        animatorSet.start()
        // save reference
        animatorSetList.add(animatorSet)
    }

    /**
     * The tick count is duration × 1000 / 15. For example, a 3-second gift gives 200 ticks, the
     * first at 0 ms. The stream is cold, so nothing spawns until it is subscribed. last(Unit)
     * completes after the final tick, or emits Unit at once if there are no ticks.
     */
    fun scheduleGift(gift: BlossomGift): Single<Unit> {
        // each 15ms
        val dividerMs = gift.duration * 1_000L / tickIntervalMs
        return Observable
            .interval(0, tickIntervalMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .take(dividerMs.toLong())
            // the tick value itself is not needed, only the tick
            .map {
            }
            .doAfterNext {
                // The interval runs on the main-thread scheduler, so addView and starting
                // animators happen on the UI thread.
                animateGift(gift)
            }
            .last(Unit)
    }
}

/**
 * Private aliases keep the call sites short. screenSize is read as a (width, height) pair, and
 * adjustedSize only for its second value.
 */
private fun DisplayUtil.getScreenSize() = screenSize

private fun DisplayUtil.getAdjustedSize() = adjustedSize

/**
 * acquire and release map onto the pool's obtain and recycle.
 */
private fun DropItemsAnimationView.ImageViewPool.acquire() = obtain()

private fun DropItemsAnimationView.ImageViewPool.release(imageView: android.widget.ImageView) = recycle(imageView)
