/*
 * Binds a TormeLin item to a click handler, producing a no-argument callback that passes the
 * stored item.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import com.privolor.waveradio.dto.tormelin.TormeLin

internal class TormeLinClickAction(val onClick: (TormeLin) -> Unit, private val mark: TormeLin) :
    () -> Unit {
    override fun invoke() {
        onClick(mark)
    }
}
