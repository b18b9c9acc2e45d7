package ui

import android.view.View
import app.bindingadapters.setDebouncedClickListener
import app.bindingadapters.setMargins

/** A click listener that ignores taps following the previous one within half a second. */
fun View.setSingleClickListener(action: () -> Unit) = setDebouncedClickListener(action = action)

/** Sets the bottom margin, in pixels, keeping the other sides. */
fun View.setMargin(dpBottomMargin: Int) = setMargins(bottom = dpBottomMargin)
