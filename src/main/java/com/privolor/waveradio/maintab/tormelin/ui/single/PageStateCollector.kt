/*
 * Handles each emitted page index by calling the player, storing the index in shared Compose state
 * and then notifying the caller.
 */
package com.privolor.waveradio.maintab.tormelin.ui.single

import androidx.compose.runtime.MutableIntState
import app.comment.TormeLinPlayer
import kotlinx.coroutines.flow.FlowCollector

internal class PageStateCollector(
    private val player: TormeLinPlayer,
    private val onPageChanged: (Int) -> Unit,
    private val pageIndex: MutableIntState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        emitPage(value)
    }

    /**
     * The player call finishes before pageIndex and onPageChanged see the new page.
     */
    private suspend fun emitPage(page: Int) {
        player.pauseAndToggle()
        pageIndex.intValue = page
        onPageChanged(page)
    }
}
