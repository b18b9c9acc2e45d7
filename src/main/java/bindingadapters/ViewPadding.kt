package bindingadapters

import android.view.View

/** Sets the given paddings and keeps the others. */
fun View.applyPadding(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    setPaddingRelative(start ?: paddingStart, top ?: paddingTop, end ?: paddingEnd, bottom ?: paddingBottom)
}

/** Places the view at ([x], [y]) of its parent, in pixels. */
fun View.moveViewTo(x: Int, y: Int) {
    this.x = x.toFloat()
    this.y = y.toFloat()
}
