/*
 * Spaces out the items of a RecyclerView that uses a LinearLayoutManager, and draws divider strips
 * when a divider drawable is present. getItemOffsets picks which sides of each item get spacing
 * from the orientation, the item's adapter position and includeEdge. onDraw defers to the base
 * class when there is no divider.
 */
package app.bindingadapters

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class DividerDecoration : RecyclerView.ItemDecoration {

    private var divider: Drawable? = null
    /**
     * Only read for horizontal layouts; the two-argument constructor leaves it true.
     */
    private var includeEdge: Boolean = true
    private var horizontalSpacing: Int
    private var verticalSpacing: Int

    constructor(
        horizontalSpacing: Int,
        verticalSpacing: Int
    ) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
    }

    constructor(
        horizontalSpacing: Int,
        verticalSpacing: Int,
        includeEdge: Boolean
    ) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        this.includeEdge = includeEdge
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The cast throws for any other layout manager, or when none is set, so this decoration
        // must only be added to a list with a LinearLayoutManager.
        val layoutManager = parent.layoutManager as LinearLayoutManager

        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            val position = parent.getChildAdapterPosition(view)
            // A removed view reports NO_POSITION, so it never counts as last. Example: vertical
            // spacing 8 with three items gives 8 above each item and 8 more below the third, so
            // neighbours end up 8 apart.
            if (position == layoutManager.itemCount - 1) {
                outRect.bottom = verticalSpacing
            }
            outRect.top = verticalSpacing
            outRect.right = horizontalSpacing
            outRect.left = horizontalSpacing
        } else { // HORIZONTAL
            // With edges, each item gets left, top and bottom spacing and the last also gets right
            // spacing; without, only the right gap between items is set and the other sides stay
            // zero.
            if (includeEdge) {
                val position = parent.getChildAdapterPosition(view)
                if (position == layoutManager.itemCount - 1) {
                    outRect.right = horizontalSpacing
                }
                outRect.top = verticalSpacing
                outRect.left = horizontalSpacing
                outRect.bottom = verticalSpacing
            } else {
                val position = parent.getChildAdapterPosition(view)
                if (position == layoutManager.itemCount - 1) {
                    outRect.right = 0
                } else {
                    outRect.right = horizontalSpacing
                }
            }
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (divider == null) {
            super.onDraw(c, parent, state)
            return
        }

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        // Draws a strip of the divider's intrinsic height across the padded width below each
        // visible child, plus one extra strip for the first child.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            if (i == 0) {
                val topEdge = child.top + params.bottomMargin
                val bottomEdge = topEdge + divider?.intrinsicHeight!!
                divider?.setBounds(left, topEdge, right, bottomEdge)
                divider?.draw(c)
            }

            val topEdge = child.bottom + params.bottomMargin
            val bottomEdge = topEdge + divider?.intrinsicHeight!!
            divider?.setBounds(left, topEdge, right, bottomEdge)
            divider?.draw(c)
        }
    }
}
