/*
 * Places a text below one reference and above another, stretched across the parent's width minus
 * 16dp margins on each side.
 */
package app.share

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 分享卡片的简介文本
 */
class ConstrainIntroText(private val nameText: ConstrainedLayoutReference,
                         private val qrCodeView: ConstrainedLayoutReference,) {
    fun applyConstraints(scope: ConstrainScope){

        with(scope) {
            // Vertical bias 0 keeps the text right under nameText's bottom edge, with no top
            // margin; the 26dp bottom margin holds it that far above qrCodeView's top.
            linkTo(
                start = parent.start,
                top = nameText.bottom,
                end = parent.end,
                bottom = qrCodeView.top,
                startMargin = 16.dp,
                endMargin = 16.dp,
                bottomMargin = 26.dp,
                verticalBias = 0f
            )
            // Fills the space between the two 16dp-inset horizontal links instead of wrapping its
            // content, so long text wraps inside that width.
            width = Dimension.fillToConstraints
        }
    }

}
