/*
 * Places a widget horizontally centred between 16dp margins and pushed to the bottom of a
 * reference widget.
 */
package app.share

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 二维码视图
 */
class ConstrainQrCodeView(private val bgImgRef: ConstrainedLayoutReference) {
    fun applyConstraints(scope: ConstrainScope){

        with(scope) {
            // Vertical bias 1 drops the widget to bgImgRef's bottom, so it rests 26dp above that
            // edge.
            linkTo(
                start = parent.start,
                top = bgImgRef.top,
                end = parent.end,
                bottom = bgImgRef.bottom,
                startMargin = 16.dp,
                endMargin = 16.dp,
                bottomMargin = 26.dp,
                verticalBias = 1f
            )
        }
    }

}
