package app.bindingadapters

import android.os.SystemClock

/**
 * Permits one report per item once playback has progressed for [seconds]: the clock starts at the first
 * progress ([reset]), [tryAcquire] is true once when the time is up, and [cancel] starts over for the next item.
 */
class ProgressTicker(private val seconds: Int) {
    private var startedAt = -1L
    private var acquired = false

    fun reset() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
    }

    fun tryAcquire(): Boolean {
        if (acquired || startedAt < 0 || SystemClock.elapsedRealtime() - startedAt < seconds * 1000L) return false
        acquired = true
        return true
    }

    fun cancel() {
        startedAt = -1L
        acquired = false
    }
}
