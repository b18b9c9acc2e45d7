/*
 * Links all four edges of a composable to the matching parent edges. With no dimension set, this
 * centres it in the parent at its own size.
 */
package com.privolor.waveradio.collections.gift

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
