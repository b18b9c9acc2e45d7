package live.room

import app.DialogResult
import app.ui.binding.LiveRoomBinding

/**
 * On Confirm hides the red envelope countdown and stores the confirmed flag; every result resets the live.
 */
internal class ConfirmResultHandler(
    private val owner: LiveRoomFragment,
    private val binding: LiveRoomBinding,
) : (@ParameterName(name = "it") DialogResult) -> Unit {
    override fun invoke(arg: DialogResult) {
        onConfirmResult(arg)
    }

    fun onConfirmResult(dialogResult: DialogResult) {
        // Only Confirm stores the confirmed flag, and it is stored before any reset.
        if (dialogResult == DialogResult.Confirm) {
            binding.redEnvelopeCountDownView.resetCountDown()
            owner.preferenceStorage.setToDiscountTab(true)
            // The default reset runs only when resetLive returns null on Confirm.
            if (owner.resetLive() == null) {
                owner.resetLiveDefault()
            }
        } else {
            owner.resetLive()
        }
    }
}
