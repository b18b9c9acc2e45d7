/*
 * Click action for the enabled save icon; it forwards the title and content edit states to
 * onConfirm.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.MutableState

internal class ConfirmClickAction(
    private val onConfirm: (String, String) -> Unit,
    private val editText: MutableState<String>,
    private val editContent: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The states are read when clicked, not when this object is built.
        onConfirm(
            LiveRoomHotKeySettingFragment.readTitleState(editText),
            LiveRoomHotKeySettingFragment.readContentState(editContent)
        )
    }
}
