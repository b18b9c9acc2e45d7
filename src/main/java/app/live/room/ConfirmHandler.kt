/*
 * Works as a function over DialogResult values that acts only on a confirmation.
 */
package app.live.room

import app.DialogResult
import app.ui.binding.LiveRoomBinding

/**
 * Confirm result: reset countdown.
 */
class ConfirmHandler(
    private val binding: LiveRoomBinding,
) : (DialogResult) -> Unit {

    fun onConfirmResult(result: DialogResult) {
        // Any other DialogResult leaves the red envelope countdown view untouched.
        if (result == DialogResult.Confirm) {
            binding.redEnvelopeCountDownView.resetCountDown()
        }
    }

    override fun invoke(result: DialogResult) = onConfirmResult(result)
}
