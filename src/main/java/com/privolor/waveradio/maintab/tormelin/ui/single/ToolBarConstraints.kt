/*
 * Places the toolbar across the parent's full width, from the parent's top down to the pager's
 * top.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ToolBarConstraints(private val pager: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(confScope: ConstrainScope) {
        with(confScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            // This link and the pager's link to the toolbar's bottom tie the two views to each
            // other vertically.
            bottom.linkTo(pager.top)
        }
    }
}
