/*
 * Exposes the pager's current page as a no-argument function that reads the state anew on every
 * call.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.foundation.pager.PagerState

internal class CurrentPageProvider(private val state: PagerState) : () -> Int {
    override fun invoke() = state.currentPage
}
