/*
 * Cycles the items of a ListItem controller through two stacked views that slide vertically in
 * turn. setCarouselController tears down any running state, builds views for data indices 0 and 1,
 * and starts a timer that slides the first view out while the second slides in. When a slide ends,
 * the view waits controller.itemId milliseconds and then slides the other way; a view that has
 * slid out is first rebound to the index two ahead, so the pair keeps alternating. Running
 * animators and pending timers are kept in animators and disposables so cancelAnimations can stop
 * everything at once.
 */
package com.privolor.waveradio.live.view

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import bullet.ListItem
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class CarouselAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var controller: ListItem<*, *>? = null
    private var firstView: View? = null
    private var secondView: View? = null
    /**
     * Holds the animators that are running now; each removes itself on cancel or end, so
     * cancelAnimations only iterates live ones.
     */
    private val animators = arrayListOf<Animator>()
    private val disposables = CompositeDisposable()

    private fun setupViews() {
        firstView = null
        secondView = null
        controller?.let { controller ->
            controller.data.forEachIndexed { index, _ ->
                when (index) {
                    0 -> {
                        firstView = controller.createItemView()
                        firstView?.let {
                            controller.bindView(it, index)
                            it.tag = index
                            it.translationY = 0f
                        }
                    }
                    // The second view starts itemCount pixels below its resting place, the same
                    // value animateSlide uses as the slide-in start, so its first slide-in begins
                    // from where it already sits.
                    1 -> {
                        secondView = controller.createItemView()
                        secondView?.let {
                            controller.bindView(it, index)
                            it.tag = index
                            it.translationY = controller.itemCount.toFloat()
                        }
                    }
                    else -> {}
                }
            }
            // The second view is added before the first so that the first draws on top while both
            // sit in the frame.
            secondView?.let { addView(it) }
            firstView?.let { addView(it) }
        }
    }

    private fun animateSlide(view: View, slideIn: Boolean) {
        // Slide-in runs from itemCount to 0 and slide-out from 0 to -itemCount; the explicit start
        // value makes a view that ended above the frame jump below it before sliding back in.
        controller?.let { controller ->
            val slideAnimator = ObjectAnimator.ofFloat(
                view, "translationY",
                if (slideIn) controller.itemCount.toFloat() else 0f,
                if (slideIn) 0f else -controller.itemCount.toFloat()
            )
            slideAnimator.duration = controller.itemKey
            slideAnimator.interpolator = slideAnimator.interpolator
            slideAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    animators.remove(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!slideIn) {
                        // Two views alternate, so the one leaving shows the item two positions ahead
                        var newIndex = view.tag.toString().toInt() + 2
                        // The tag wraps once past viewType. With viewType 3, tag 1 becomes 3 and
                        // then 0. One subtraction is enough while the tag stays below viewType.
                        if (newIndex >= controller.viewType) {
                            newIndex -= controller.viewType
                        }
                        controller.bindView(view, newIndex)
                        view.tag = newIndex
                    }
                    animators.remove(animation)
                    // Every animation end queues the opposite slide after itemId ms, so each view
                    // loops through out, rebind, in, out until disposables is cleared.
                    Single.timer(controller.itemId, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy {
                            if (slideIn) {
                                animateSlide(view, false)
                            } else {
                                animateSlide(view, true)
                            }
                        }.addTo(disposables)
                }
            })
            animators.add(slideAnimator)
            slideAnimator.start()
        }
    }

    private fun scheduleSlides() {
        controller?.let { controller ->
            if (controller.viewType > 1) {
                Single.timer(controller.itemId, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy {
                        firstView?.let { view -> animateSlide(view, false) }
                        secondView?.let { view -> animateSlide(view, true) }
                    }.addTo(disposables)
            }
        }
    }

    private fun cancelAnimations() {
        animators.forEach {
            // Listeners are removed before cancel so that onAnimationCancel and onAnimationEnd
            // don't run. Otherwise they would rebind views, queue new timers and remove entries
            // from animators while it is being iterated.
            it.removeAllListeners()
            it.cancel()
        }
        removeAllViews()
        animators.clear()
        // Disposes pending timers so that no queued slide starts after the views are gone.
        disposables.clear()
    }

    fun stop() {
        cancelAnimations()
    }

    fun setCarouselController(controller: ListItem<*, *>) {
        this.controller = controller
        // Teardown must come before setupViews so the old views, animators and timers are gone
        // before new ones are added.
        cancelAnimations()
        setupViews()
        scheduleSlides()
    }

}
