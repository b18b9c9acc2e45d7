/*
 * Adds a way to swallow the rest of a gesture that is already in progress. All three touch hooks
 * update the same two flags. Any event other than UP or CANCEL marks the gesture active, and UP or
 * CANCEL clears both flags. While blocked, each hook reports the event as handled without passing
 * it to RecyclerView.
 */
package com.privolor.waveradio.live.view.gift

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
class HandleTouchRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var blockTouch = false
    private var touchActive = false

    // swallows the remaining events of the current gesture until it ends
    fun blockIfActive() {
        if (touchActive) {
            blockTouch = true
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // action is compared raw, so a second finger lifting, POINTER_UP, does not end the
        // gesture.
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            blockTouch = false
            touchActive = false
        } else {
            touchActive = true
        }

        // Returning true consumes the event, so neither scrolling nor children see it. The final
        // UP has already cleared the flag, so it reaches super.
        return if (blockTouch) true else super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            blockTouch = false
            touchActive = false
        } else {
            touchActive = true
        }

        return if (blockTouch) true else super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (e?.action == MotionEvent.ACTION_UP || e?.action == MotionEvent.ACTION_CANCEL) {
            blockTouch = false
            touchActive = false
        } else {
            touchActive = true
        }

        return if (blockTouch) true else super.onTouchEvent(e)
    }
}
