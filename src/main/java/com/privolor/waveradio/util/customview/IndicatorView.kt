/*
 * Lays out a horizontal row of ToggleIndicatorView dots, one for each item in the adapter's count
 * at the time setAdapter is called, with at most one dot switched on. setAdapter rebuilds the dots
 * and then reapplies the last selected index. setSelected wraps the index by the count before
 * switching the dots.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.adapter.IndicatorAdapter

class IndicatorView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    private val dotViews = mutableListOf<ToggleIndicatorView>()
    private var adapter: IndicatorAdapter? = null
    private var selectedIndex = 0

    init {
        orientation = HORIZONTAL
    }

    private fun removeDotViews() {
        dotViews.forEach(::removeView)
        dotViews.clear()
    }

    fun setAdapter(adapter: IndicatorAdapter) {
        this.adapter = adapter
        removeDotViews()

        repeat(adapter.currentItemCount) {
            val dotView = ToggleIndicatorView(context, null)
            dotViews += dotView
            addView(dotView)
        }
        // Reapplies the previous selection, which is wrapped into the new count, so a shorter
        // adapter still ends up with a valid dot on.
        setSelected(selectedIndex)
    }

    fun setSelected(index: Int) {
        // Wraps the index by the count. With no adapter, or a count of zero, the divisor is 1,
        // which gives 0.
        val index = index % (adapter?.currentItemCount?.takeIf { it > 0 } ?: 1)
        // Example: with a count of 3, index 7 becomes 1. With no dots, indices.last is -1, so the
        // call returns before changing anything.
        if (index > dotViews.indices.last) return

        // Switches off the first enabled dot before switching on the new one.
        dotViews.find { it.enable }?.setState(false)
        dotViews.getOrNull(index)?.setState(true)
        selectedIndex = index
    }
}
