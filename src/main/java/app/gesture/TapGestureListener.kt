/*
 * Gesture listener that passes double taps and confirmed single taps to optional callbacks. When a
 * callback is missing, it returns false, which reports the event as unhandled.
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener(
    private val onSingleTap: ((MotionEvent) -> Boolean)?,
    private val onDoubleTap: ((MotionEvent) -> Boolean)?,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(event: MotionEvent): Boolean = onDoubleTap?.invoke(event) ?: false
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean = onSingleTap?.invoke(event) ?: false
}
