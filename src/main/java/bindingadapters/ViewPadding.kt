package bindingadapters

import android.view.View

/** Sets the given paddings and keeps the others. */
fun View.applyPadding(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    setPaddingRelative(start ?: paddingStart, top ?: paddingTop, end ?: paddingEnd, bottom ?: paddingBottom)
}
