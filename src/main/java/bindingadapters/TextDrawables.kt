package bindingadapters

import android.widget.TextView

/** Sets the gap, in pixels, between the text and its compound drawables. */
fun TextView.setTextDrawables(padding: Int) {
    compoundDrawablePadding = padding
}
