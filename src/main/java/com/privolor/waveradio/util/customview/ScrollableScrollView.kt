/*
 * A ScrollView that ignores touches unless enableScrolling is true, and scrolling is off by
 * default.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class ScrollableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var enableScrolling = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (enableScrolling) {
            super.onInterceptTouchEvent(ev)
        } else {
            // Returning false leaves touches to the children instead of taking them for a scroll.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (enableScrolling) {
            super.onTouchEvent(ev)
        } else {
            // Returning false marks the touch as unhandled.
            false
        }
    }
}
