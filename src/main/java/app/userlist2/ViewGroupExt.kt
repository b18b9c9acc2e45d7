/*
 * Scrolls a view group just far enough to show a descendant's bottom edge; getBottomOverflow
 * measures how far that edge lies below the visible area.
 */
package app.userlist2

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getBottomOverflow(descendant: View): Int? {
    val drawingRect = Rect()
    descendant.getDrawingRect(drawingRect)
    offsetDescendantRectToMyCoords(descendant, drawingRect)
    // For example, a rect bottom of 900 with height 600 and scrollY 200 gives 100, and the group
    // scrolls by that; a bottom of 800 or less gives null.
    val bottom = drawingRect.bottom - height - scrollY
    return if (bottom <= 0) null else bottom
}

fun ViewGroup.scrollDescendantIntoView(
    descendant: View
) {
    with(getBottomOverflow(descendant)) {
        when (this) {
            null -> return /* do nothing */
            else -> scrollBy(0, this)
        }
    }
}
