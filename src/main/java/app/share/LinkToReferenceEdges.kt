/*
 * Aligns all four edges of a widget with the same edges of a reference, so it lies over that
 * reference.
 */
package app.share

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 按参考布局的边缘链接
 */
class LinkToReferenceEdges(private val avatarImg: ConstrainedLayoutReference) {
    fun applyConstraints(scope: ConstrainScope){

        with(scope) {
            // No size is set here, so the widget keeps its own size and is centred on the
            // reference.
            top.linkTo(avatarImg.top)
            start.linkTo(avatarImg.start)
            end.linkTo(avatarImg.end)
            bottom.linkTo(avatarImg.bottom)
        }
    }

}
