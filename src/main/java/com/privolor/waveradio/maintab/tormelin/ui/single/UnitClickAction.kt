/*
 * Wraps a no-argument handler in its own function object that simply calls it.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

internal class UnitClickAction(val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
