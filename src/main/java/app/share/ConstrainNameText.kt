/*
 * Places a text below the avatar and inside the background's bottom edge, spanning the parent's
 * width minus 16dp on each side.
 */
package app.share

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * 分享卡片的名称文本
 */
class ConstrainNameText(
    private val avatarImg: ConstrainedLayoutReference,
    private val bgImgRef: ConstrainedLayoutReference
) {
    fun applyConstraints(scope: ConstrainScope){

        with(scope) {
            // 30dp minus 2dp gives a 28dp gap under the avatar; vertical bias 0 keeps the text at
            // that gap rather than centring it above the background's bottom.
            linkTo(
                start = parent.start,
                top = avatarImg.bottom,
                end = parent.end,
                bottom = bgImgRef.bottom,
                startMargin = 16.dp,
                topMargin = 30.dp-2.dp,
                endMargin = 16.dp,
                verticalBias = 0f
            )
            // Width follows the start and end links, so the text is 16dp in from each parent edge
            // whatever its length.
            width = Dimension.fillToConstraints
        }
    }

}
