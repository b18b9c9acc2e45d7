/*
 * Constrains a composable from the parent top down to the given anchor, and from the reference's
 * end to the parent end with a 16dp inset.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class EndAlignConstraints(
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(textBox: ConstrainScope) {
        textBox.top.linkTo(textBox.parent.top)
        textBox.bottom.linkTo(anchor)
        textBox.start.linkTo(reference.end)
        // Width stays at its default, so the box sizes to its content between these links.
        textBox.end.linkTo(textBox.parent.end, margin = 16.dp)
    }
}
