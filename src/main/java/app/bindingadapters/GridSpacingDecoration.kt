/*
 * Offsets each RecyclerView grid item by its column, taken as position modulo spanCount. This
 * matches the grid only when every item spans one cell. Widths are split so neighbouring gaps add
 * up evenly. includeEdge adds outer margins and separate first-row, bottom and between-column
 * sizes.
 */
package app.bindingadapters

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val firstTopSpacing: Int = spacing,
    private val bottomSpacing: Int = spacing,
    private val centerSpacing: Int = spacing,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as items being removed, get no offset.
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val column = position % spanCount
        if (includeEdge) {
            outRect.left = if (column == 0) spacing else centerSpacing - column * centerSpacing / spanCount
            outRect.right = if (column + 1 == spanCount) spacing else (column + 1) * centerSpacing / spanCount
            if (position < spanCount) outRect.top = firstTopSpacing
            outRect.bottom = bottomSpacing
        } else {
            // With spanCount 3 and spacing 30, left and right are 0 and 20, 10 and 10, then 20 and
            // 0, so each inner gap totals 20.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
