/*
 * Stores each debounced title text, then reports it with a flag that is true past 5 visible
 * characters.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.MutableState
import app.util.countVisibleCharacters

class HotKeyTextListener(
    private val onChange: (String, Boolean) -> Unit,
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        writeTitleState(state, text) // 寫入狀態
        val length = text.countVisibleCharacters()
        // Example: 6 visible characters give true, and exactly 5 give false.
        val limitExceeded = length > 5
        onChange(readTitleState(state), limitExceeded)
    }
}
