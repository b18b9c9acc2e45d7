/*
 * Turns each touch gesture into one direction report. onTouchEvent records the start point on
 * ACTION_DOWN and reports the direction once movement passes the system touch slop. On UP or
 * CANCEL it reports NOT_DETECTED if nothing was reported yet, then resets for the next gesture.
 */
package gesture

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.atan2
import kotlin.math.sqrt

class SwipeDetector(context: Context, private val onDirectionDetected: (Direction) -> Unit) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var startX = 0.0F
    private var startY = 0.0F
    private var swiped = false

    private fun angleBetween(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        // Screen y grows downward, so y1 - y2 flips it; adding 180 degrees twice and taking the
        // result mod 360 leaves the atan2 angle in 0..360. For example, a start at (0,0) and an
        // end at (0,-20) gives atan2(20,0) = 90, which is UP, and an end at (20,0) gives 0, which
        // is RIGHT.
        val angle = atan2((y1 - y2).toDouble(), (x2 - x1).toDouble()) + Math.PI
        return (angle * 180 / Math.PI + 180) % 360
    }

    private fun directionBetween(x1: Float, y1: Float, x2: Float, y2: Float): Direction {
        return Direction.fromAngle(angleBetween(x1, y1, x2, y2))
    }

    private fun distanceFromStart(ev: MotionEvent): Float {
        val x = ev.getX(0) - startX
        val y = ev.getY(0) - startY
        return sqrt(x * x + y * y)
    }

    fun onTouchEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!swiped) {
                    if (distanceFromStart(event) > touchSlop) {
                        swiped = true
                        onDirectionDetected(
                            directionBetween(startX, startY, event.x, event.y)
                        )
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (!swiped) {
                    onDirectionDetected(Direction.NOT_DETECTED)
                }
                startX = 0.0F
                startY = 0.0F
                swiped = false
            }
        }
    }
}
