package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import app.StyleableIds
import kotlin.math.abs

/**
 * A wrapper layout that detects upward swipe gestures only when the touch down started
 * in a configurable bottom region of this layout.
 */
@StabilityInferred(parameters = 0)
class SwipeUpDetectorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The threshold for swipe detection.
     */
    private val touchSlop: Int

    /**
     * Callback to invoke when swipe up is detected.
     */
    var onSwipeUpAction: (() -> Unit)? = null

    /**
     * Fraction of the layout height from the bottom where touch starts are valid.
     * E.g., 0.3 means the bottom 30% of the layout.
     */
    var swipeAreaPercent: Float = 0.3f

    /**
     * Start coordinates come from the DOWN event and are in this layout's own coordinate space.
     */
    private var touchStartY = 0f
    private var touchStartX = 0f
    private var swipeTriggered = false
    /**
     * True only when the gesture began in the bottom swipe area. The gesture is then handled here
     * and not passed to super.
     */
    private var swipeActive = false

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        // Read custom attribute for swipe area
        val a = context.theme.obtainStyledAttributes(
            attrs,
            StyleableIds.SwipeUpDetectorLayout,
            defStyleAttr,
            0
        )
        try {
            // Index 0 is the swipe area attribute. If it is absent, the default of 0.3 is kept.
            swipeAreaPercent = a.getFloat(
                0,
                0.3f
            )
        } finally {
            a.recycle()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = ev.y
                touchStartX = ev.x
                swipeTriggered = false

                // Determine if the Y-coordinate falls within the active swipe area
                val thresholdY = height * (1f - swipeAreaPercent)
                swipeActive = touchStartY >= thresholdY

                // Always forward DOWN to children
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!swipeActive) {
                    return false // No swipe gesture in the active area
                }
                val deltaY = touchStartY - ev.y // positive when moving up
                val deltaX = abs(ev.x - touchStartX)
                // Requires movement past the touch slop and more vertical than horizontal motion,
                // so sideways scrolls stay with the children.
                if (deltaY > touchSlop && deltaY > deltaX) {
                    // Consumed upward swipe within the active area
                    swipeTriggered = true
                    return true // Intercept event
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeActive) {
            return super.onTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val deltaY = touchStartY - ev.y
                val deltaX = abs(ev.x - touchStartX)
                // This is recomputed on every move, so dragging back down before lifting cancels
                // the pending swipe.
                swipeTriggered = deltaY > touchSlop && deltaY > deltaX
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // CANCEL resets the state without firing the action. Only an UP after a qualifying
                // move invokes it.
                if (ev.action == MotionEvent.ACTION_UP && swipeTriggered) {
                    onSwipeUpAction?.invoke()
                }
                swipeTriggered = false
                swipeActive = false
                return true
            }
        }
        // Once active, every other action is consumed so the gesture stays with this layout.
        return true
    }
}
