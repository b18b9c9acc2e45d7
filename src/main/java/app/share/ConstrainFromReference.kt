/*
 * Places a widget centred between the parent's start and end with 16dp margins, and vertically
 * inside a reference widget's top and bottom.
 */
package app.share

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 基于参考布局边缘的约束
 */
class ConstrainFromReference(private val imgRef : ConstrainedLayoutReference) {
    fun applyConstraints(scope: ConstrainScope){
        with(scope) {
            // Vertical bias 0 pulls the widget up to the reference's top edge, so it sits 100dp
            // below it; horizontal bias keeps its default and centres it.
            linkTo(
                start = parent.start,
                top = imgRef.top,
                end = parent.end,
                bottom = imgRef.bottom,
                startMargin = 16.dp,
                topMargin = 100.dp,
                endMargin = 16.dp,
                verticalBias = 0f
            )
        }
    }
}
