/*
 * Spans a composable across the parent horizontally and places its top at the pager's bottom edge,
 * so it sits directly below the pager.
 */
package com.privolor.waveradio.collections.gift

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowPagerConstraints(
    private val pager: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(pager.bottom)
        }
    }

}
