/*
 * Callable action that hides the main screen's root coordinator layout when invoked.
 */
package com.privolor.waveradio.playlist

import bindingadapters.hideLayout
import app.ui.binding.MainScreenBinding

internal class HideMainLayoutAction(private val binding: MainScreenBinding): () -> Unit {
    override fun invoke() {
        binding.rootCoordinatorLayout.hideLayout()
    }
}
