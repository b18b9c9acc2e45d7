/*
 * Replaces the topic field's text and places the cursor after the last character.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import app.ui.binding.PushSettingBinding as RadioPlayerBinding

/**
 * 입력 text setter
 */
internal class InputTextSetter(private val binding: RadioPlayerBinding) : (String) -> Unit {
    override fun invoke(text: String) {
        val input = binding.topicLayout.topicEditText

        input.setText(text)
        // Selecting at length() leaves an empty selection at the end, so further typing appends.
        input.setSelection(input.length())
    }
}
