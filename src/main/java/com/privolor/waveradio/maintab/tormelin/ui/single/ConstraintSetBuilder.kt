/*
 * Describes the screen layout as a constraint set of three named references, each constrained by
 * its own constraints object.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.constraintlayout.compose.ConstraintSetScope

internal object ConstraintSetBuilder : (ConstraintSetScope) -> Unit {
    override fun invoke(scope: ConstraintSetScope) {
        with(scope) {
            val toolBarRef = createRefFor("toolBar")
            val pagerRef = createRefFor("pager")
            val socialAreaRef = createRefFor("socialArea")

            // Both refs must exist before these calls because the toolbar and pager each link to
            // the other's edge.
            constrain(toolBarRef, ToolBarConstraints(pagerRef))
            constrain(pagerRef, PagerConstraints(toolBarRef))
            constrain(socialAreaRef, SocialAreaConstraints)
        }
    }
}
