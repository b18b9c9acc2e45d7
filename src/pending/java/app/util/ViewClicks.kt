package app.util

import N8.r_2
import V2.a_2
import android.view.View
import java.util.concurrent.TimeUnit

/**
 * Passes only the first click in each window, 500 ms by default, to stop double taps.
 */
internal fun View.throttleClicks(windowDuration: Long = 500): r_2<Any> {
    return a_2.a(this).throttleFirst(windowDuration, TimeUnit.MILLISECONDS)
}
