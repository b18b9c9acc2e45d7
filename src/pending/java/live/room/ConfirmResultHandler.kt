package live.room

import app.DialogResult
import app.ui.binding.LiveRoomBinding

/**
 * Hides the red envelope countdown only on Confirm; any other result leaves it showing.
 */
internal class ConfirmResultHandler(
    private val binding: LiveRoomBinding,
) : (@ParameterName(name = "it") DialogResult) -> Unit {
    override fun invoke(arg: DialogResult) {
        if (arg == DialogResult.Confirm) {
            binding.redEnvelopeCountDownView.hide()
        }
    }
}
