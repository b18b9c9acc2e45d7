/*
 * Constrains the pager to the parent's full width, and vertically from the toolbar's bottom to the
 * parent's bottom.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PagerConstraints(private val toolBar: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(confScope: ConstrainScope) {
        with(confScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(toolBar.bottom)
            bottom.linkTo(parent.bottom)

            // fillToConstraints stretches the pager to span the linked edges instead of wrapping
            // its content.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
