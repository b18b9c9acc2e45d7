/*
 * Rains copies of a gift image down this view for a set time. animateGift ticks every 200 ms on
 * the main thread and spawns one item per tick. spawnGift takes an ImageView from the pool,
 * randomises its look and path, starts an AnimatorSet and records it in animatorSetList. When the
 * set ends or is cancelled, a posted callback detaches the view and returns it to the pool. reset
 * cancels every running set and recycles all child ImageViews at once.
 */
package com.privolor.waveradio.live.view.gift

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di.ImageLoader
import app.display.DisplayUtil
import app.display.model.AtmosphereGift
import logging.Logger

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.children

import java.util.concurrent.TimeUnit

@StabilityInferred(parameters = 0)
open class DropItemsAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val interpolator: Interpolator = LinearInterpolator()

    // animator sets are kept here so reset() can cancel them
    protected val animatorSetList: MutableList<Animator> = ArrayList()
    protected val imageViewPool: ImageViewPool = ImageViewPool()

    private fun spawnGift(giftData: AtmosphereGift) {
        val giftWidthPx = DisplayUtil.dpToPx(giftData.size.width)
        val giftHeightPx = DisplayUtil.dpToPx(giftData.size.height)
        val giftSize = Size(giftWidthPx, giftHeightPx)

        val imageView = imageViewPool.obtain()
        // Picks 6, 7 or 8 and divides by 10, so alpha is 0.6, 0.7 or 0.8.
        val normalizedAlpha = IntRange(6, 8).random().toFloat() / 10

        imageView.alpha = normalizedAlpha

        // items start anywhere across twice the screen width and drift left by one screen width
        imageView.layoutParams =
            LayoutParams(giftSize.width, giftSize.height).apply {
                // Range is 0 to 2×screen width minus gift width, so the item starts fully inside
                // that band; for example, a 1080 px screen and a 120 px gift give 0..2040.
                leftMargin = IntRange(0, (2 * DisplayUtil.screenSize.first - giftSize.width)).random()
            }

        // Scale is 0.9, 1.0 or 1.1.
        val normalizedScale = IntRange(9, 11).random().toFloat() / 10
        imageView.scaleX = normalizedScale
        imageView.scaleY = normalizedScale

        // Pooled views keep their last translation, so both are zeroed before reuse.
        imageView.translationX = 0f
        imageView.translationY = 0f

        addView(imageView)

        // One URL is chosen at random per item; an empty urls list makes first() throw.
        ImageLoader.with(context).asBitmap().load(giftData.urls.shuffled().first()).into(imageView)

        val animatorSet = AnimatorSet()

        // Falls from just above the top edge, one gift height up, to the bottom of the screen.
        val translationYAnimator =
            ObjectAnimator.ofFloat(
                imageView,
                "translationY",
                -giftSize.height * 1.0f,
                DisplayUtil.screenSize.second * 1.0f
            )

        // Only an end value is given, so it animates from the current translationX, 0 after the
        // reset above, to minus one screen width.
        val translationXAnimator =
            ObjectAnimator.ofFloat(imageView, "translationX", -DisplayUtil.screenSize.first * 1.0f)

        // Start and end angles are drawn separately from -360..360, so the spin amount and
        // direction vary per item.
        val rotateAnimator =
            ObjectAnimator.ofFloat(
                imageView,
                "rotation",
                IntRange(-360, 360).random().toFloat(),
                IntRange(-360, 360).random().toFloat()
            )

        animatorSet.playTogether(translationXAnimator, translationYAnimator, rotateAnimator)

        // A larger random divisor gives a faster fall; for example, 1600 / 80 × 1000 = 20000 ms.
        animatorSet.duration =
            DisplayUtil.adjustedSize.second / IntRange(70, 110).random() * 1000L
        animatorSet.interpolator = interpolator

        animatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationCancel(animation: Animator) {
                // The work is posted to the view's queue. The remove() guard lets only the first
                // of cancel and end detach and recycle the view. It also skips views that reset()
                // already reclaimed after clearing the list.
                post {
                    if (animatorSetList.remove(animation)) {
                        (imageView.parent as? ViewGroup)?.removeView(imageView)
                        imageViewPool.recycle(imageView)
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                post {
                    if (animatorSetList.remove(animation)) {
                        (imageView.parent as? ViewGroup)?.removeView(imageView)
                        imageViewPool.recycle(imageView)
                    }
                }
            }
        })

        animatorSet.start()
        // The set is added right after start; listener work is posted, so it runs only after the
        // set is in the list.
        animatorSetList.add(animatorSet)
    }

    /**
     * The returned Single emits Unit after the last item is spawned, not when the animations
     * finish. Ticks = duration × 1000 / 200: a 3 s gift gives 15 ticks and 15 items. A duration of
     * 0 takes no ticks, and last(Unit) still emits Unit.
     */
    fun animateGift(giftData: AtmosphereGift): Single<Unit> {
        val milsInSec = 1000
        val duration: Int = giftData.duration.toInt()

        val delay: Long = 200
        Logger.log("AtmosphereGift animateGift data: $giftData")
        Logger.log("AtmosphereGift deviceWH: ${DisplayUtil.screenSize} will moveX to (-w), y from (-gift height) to h ")
        return Observable.interval(
            0,
            delay,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()
        ).take(duration * milsInSec / delay)
            .map { }
            .doAfterNext { spawnGift(giftData) }
            .last(Unit)
    }

    /**
     * Each set is cancelled before the list is cleared. The posted callbacks then find nothing to
     * remove and do not recycle views a second time.
     */
    fun reset() {
        animatorSetList.forEach {
            it.cancel()
            it.setTarget(null)
        }

        animatorSetList.clear()
        // Child ImageViews are collected first, because removeAllViews empties children.
        val imageViews = children
            .filterIsInstance(ImageView::class.java)
            .toList()
        removeAllViews()
        imageViews.forEach {
            imageViewPool.recycle(it)
        }
    }

    /**
     * Reuses ImageViews FIFO. Thirty are created up front, and obtain creates a new one when the
     * list is empty.
     */
    inner class ImageViewPool {
        private val views = mutableListOf<ImageView>()

        init {
            // pre warm
            for (i in 0 until 30) {
                views.add(ImageView(context))
            }
        }

        fun obtain(): ImageView {
            return if (views.isEmpty()) {
                ImageView(context)
            } else {
                val view = views[0]
                views.removeAt(0)
                return view
            }
        }

        fun recycle(imageView: ImageView) {
            // The bitmap is dropped so a reused view does not show the previous image before its
            // next load.
            imageView.setImageBitmap(null)
            imageView.clearAnimation()

            views.add(imageView)
        }
    }
}
