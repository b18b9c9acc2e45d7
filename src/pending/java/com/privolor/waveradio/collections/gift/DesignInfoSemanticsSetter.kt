/*
 * Registers a Measurer2 as design-info provider on the receiving semantics node, behaving exactly
 * like DesignInfoSemantics.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class DesignInfoSemanticsSetter(private val measurer: Measurer2) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setDesignInfoProvider(measurer)
    }

}
