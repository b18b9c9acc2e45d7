/*
 * Blocks paging by touch unless enableSwipe is true, by refusing both to intercept and to handle
 * touches. Only the touch handlers are overridden, so page changes made in code still work.
 */
package com.privolor.waveradio.util.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewpager.widget.ViewPager
import androidx.annotation.Keep

/**
 * A ViewPager whose swiping by touch can be switched off.
 */
@Keep
@StabilityInferred(parameters = 0)
open class SwipeDisabledViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {

    /**
     * False by default, so a new pager ignores swipes until this is set.
     */
    var enableSwipe: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (enableSwipe) {
            try {
                // Any exception from the pager's own interception is swallowed and treated as not
                // intercepting.
                super.onInterceptTouchEvent(ev)
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.enableSwipe) {
            super.onTouchEvent(ev)
        } else false
    }
}
