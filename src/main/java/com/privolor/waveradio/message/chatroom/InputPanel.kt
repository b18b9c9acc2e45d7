package com.privolor.waveradio.message.chatroom

import android.view.HapticFeedbackConstants
import android.view.View
import app.bindingadapters.KeyboardHelper

/** What happens to the chat input panel. */
sealed interface PanelEvent

/** The screen has set up its input. */
object InitPanelEvent : PanelEvent

/** An image was chosen to send. */
object ImageSelectedEvent : PanelEvent

/** The keyboard panel over the chat input: it starts closed and closes again once an image is chosen. */
class InputPanel(private val root: View) {
    fun dispatch(event: PanelEvent) {
        when (event) {
            InitPanelEvent, ImageSelectedEvent -> close()
        }
    }

    fun close() = KeyboardHelper.hideKeyboard(root)
}

/** The tap felt when a message is sent. */
class InputFeedback(private val view: View) {
    fun perform() = view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
}
