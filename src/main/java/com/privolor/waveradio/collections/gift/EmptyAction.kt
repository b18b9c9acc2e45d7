/*
 * Stateless no-op callback for places that need a zero-argument action.
 */
package com.privolor.waveradio.collections.gift

internal object EmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
