/*
 * Lays out items horizontally and replaces smooth scrolling with a single reused scroller that
 * moves at a fixed speed per inch. Starting a new smooth scroll halts any scroll still in
 * progress, so the same scroller can be retargeted.
 */
package com.privolor.waveradio.live.view.event

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

    companion object

    private val smoother: LinearSmoothScroller = object : LinearSmoothScroller(context) {
        // Fixed speed of 150 ms per inch, scaled by the screen density.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Returns milliseconds per pixel: at 480 dpi this is 150 / 480 = 0.3125.
            return 150f / displayMetrics.densityDpi
        }
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // The one smoother instance is reused, so any scroll it is still running is stopped before
        // it is given a new target.
        if (smoother.isRunning) {
            recyclerView.stopScroll()
        }
        smoother.targetPosition = position
        startSmoothScroll(smoother)
    }
}
