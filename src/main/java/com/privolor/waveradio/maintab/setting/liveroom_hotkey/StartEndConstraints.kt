/*
 * Stretches a composable from the parent start, inset 16dp, to 8dp before the reference's start,
 * and from the parent top down to the anchor.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class StartEndConstraints(
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(box: ConstrainScope) {
        box.top.linkTo(box.parent.top)
        box.bottom.linkTo(anchor)
        box.start.linkTo(box.parent.start, margin = 16.dp)
        box.end.linkTo(reference.start, margin = 8.dp)
        // fillToConstraints makes the width span that whole gap instead of following the content
        // size.
        box.width = androidx.constraintlayout.compose.Dimension.fillToConstraints
    }
}
