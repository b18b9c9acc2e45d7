/*
 * Stores each debounced content text, then reports it flagged when it is over 500 characters or
 * blank.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.MutableState
import app.util.countCharacters as countTextLength

class LimitedTextListener(
    private val onChange: (String, Boolean) -> Unit,
    private val state: MutableState<String>
) : (String) -> Unit {

    override fun invoke(text: String) {
        writeContentState(state, text) // 寫入狀態

        val length = text.countTextLength()
        // Example: 501 characters, or only whitespace, give true, while 500 characters with any
        // non-whitespace give false.
        val isOverLimited = length > 500 || text.isBlank()

        onChange(readContentState(state), isOverLimited)
    }
}
