/*
 * Builds the gift detail layout's constraints. The pager is centred in the parent, the close
 * button sits below the pager, and the send-gift loading view is stretched over the pager's area.
 * The string ids tie each rule to a composable.
 */
package com.privolor.waveradio.collections.gift

import androidx.constraintlayout.compose.ConstraintSetScope

internal object GiftDetailConstraintSet : Function1<ConstraintSetScope, Unit> {
    override fun invoke(scope: ConstraintSetScope) {
        scope.run {
            val pager = createRefFor("ref_pager")
            val closeBtn = createRefFor("ref_close_btn")
            val loadingSendGift = createRefFor("ref_loading_send_gift")
            constrain(pager, ParentConstraints)
            constrain(closeBtn, BelowPagerConstraints(pager))
            constrain(loadingSendGift, FillPagerConstraints(pager))
        }
    }
}
