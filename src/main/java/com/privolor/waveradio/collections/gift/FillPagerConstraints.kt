/*
 * Makes a composable cover the pager's area. It spans the parent horizontally and is pinned to the
 * pager's top and bottom. fillToConstraints then stretches both width and height to fill those
 * anchors.
 */
package com.privolor.waveradio.collections.gift

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FillPagerConstraints(
    private val pager: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(pager.top)
            bottom.linkTo(pager.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
