/*
 * Holds the selected daily tab in SavedStateHandle so the choice survives process recreation.
 * selectTab writes it and selectedTabFlow emits it, starting at CheckIn when nothing has been
 * saved.
 */
package com.privolor.waveradio.maintab.daily

import androidx.lifecycle.SavedStateHandle
import app.accountlogin.DisposableViewModel
import kotlinx.coroutines.flow.StateFlow

class DailyViewModel(private val savedState: SavedStateHandle) : DisposableViewModel() {

    // region Flows
    val selectedTabFlow: StateFlow<TabData> = savedState.getStateFlow(
        KEY_SELECTED_POSITION,
        TabData.CheckIn
    )
    val tabs = TabData.all
    // endregion Flows

    // region Methods
    fun selectTab(tab: TabData) {
        // Writing this key updates selectedTabFlow, because both use the same saved-state entry.
        savedState[KEY_SELECTED_POSITION] = tab
    }
    // endregion Methods

    companion object {

        private const val KEY_SELECTED_POSITION = "key_selected_position"
    }
}
