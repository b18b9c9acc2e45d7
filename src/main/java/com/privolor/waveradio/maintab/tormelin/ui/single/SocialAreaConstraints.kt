/*
 * Pins the social area to the parent's bottom-end corner and leaves its size to its content.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.constraintlayout.compose.ConstrainScope

internal object SocialAreaConstraints : (ConstrainScope) -> Unit {
    override fun invoke(confScope: ConstrainScope) {
        with(confScope) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
