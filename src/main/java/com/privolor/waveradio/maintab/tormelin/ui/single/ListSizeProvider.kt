/*
 * Reports the given TormeLin list's size through a no-argument function that is evaluated on each
 * call.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import com.privolor.waveradio.dto.tormelin.TormeLin

internal class ListSizeProvider(val items: List<TormeLin>) : () -> Int {
    override fun invoke() = items.size
}
