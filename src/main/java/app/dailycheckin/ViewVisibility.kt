package app.dailycheckin

import android.view.View

/** Shows the view when [condition] holds, else hides it and keeps its space. */
fun View.visibleIf(condition: () -> Boolean) {
    visibility = if (condition()) View.VISIBLE else View.INVISIBLE
}

/** Shows the view when [visible], else removes it from the layout. */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
