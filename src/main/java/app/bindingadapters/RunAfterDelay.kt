package app.bindingadapters

import android.view.View

/** Posts [action] to the view's message queue, to run after [delayMillis]. */
fun View.runAfterDelay(delayMillis: Long = 0L, action: () -> Unit) {
    postDelayed(action, delayMillis)
}
