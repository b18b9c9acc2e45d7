/*
 * Composable wrapper that renders the fragment's list by passing its items to renderListView.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.Composable

internal class LiveRoomListComposable(
    private val fragment: LiveRoomHotKeySettingFragment
) {
    @Composable
    operator fun invoke() {
        fragment.renderListView(fragment.items)
    }
}
