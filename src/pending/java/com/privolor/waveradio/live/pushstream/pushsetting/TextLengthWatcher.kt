/*
 * Keeps the action button and the length counter in step with the text. Empty text disables the
 * button and notifies the view model, and more than 20 characters turns the counter red.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.core.content.res.ResourcesCompat
import com.privolor.waveradio.R
import app.ui.binding.RadioPlayerBinding
import widget.TextChangeEvent

/**
 * text 길이 watcher
 */
internal class TextLengthWatcher(
    private val binding: RadioPlayerBinding,
    private val fragment: PushSettingFragment,
    private val mode: PushStreamMode
) : (TextChangeEvent) -> Unit {

    override fun invoke(change: TextChangeEvent) {
        onTextChanged(change)
    }


    /**
     * text 길이 update
     */
    private fun onTextChanged(change: TextChangeEvent) {
        val length = change.text.toString().length
        val isValid = length > 0

        val actionButton = binding.actionButton

        if (isValid) {
            actionButton.isEnabled = true

            // Alpha changes only in video mode; other modes keep whatever alpha the button already
            // has.
            if (mode is PushStreamMode.VideoMode) {
                actionButton.alpha = 1.0f
            }

        } else {
            actionButton.isEnabled = false

            if (mode is PushStreamMode.VideoMode) {
                actionButton.alpha = 0.3f
            }

            fragment.viewModel.onTextEmpty()
        }

        // For example, 25 characters keep the button enabled but show (25/20) in red2, while 0
        // characters show (0/20) in the mode colour.
        val overLimit = length > 20
        val textColor = if (overLimit) {
            R.color.red2
        } else {
            fragment.getModeTextColor()
        }

        val counter = binding.includedRow.lengthText
        counter.setTextColor(ResourcesCompat.getColor(counter.resources, textColor, null))
        counter.text = "($length/20)"
    }
}
