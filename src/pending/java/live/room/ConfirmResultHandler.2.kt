package live.room

import app.DialogResult
import app.ui.binding.LiveRoomBinding

internal class ConfirmResultHandler(
    private val owner: LiveRoomFragment,
    private val binding: LiveRoomBinding
) : (DialogResult) -> Unit {
    override fun invoke(dialogResult: DialogResult) {
        onConfirmResult(dialogResult)
    }

    fun onConfirmResult(dialogResult: DialogResult) {
        // Only Confirm stores the confirmed flag, and it is stored before any reset.
        if (dialogResult == DialogResult.Confirm) {
            owner.preferenceStorage.confirmed = true
            // The default reset runs only when resetLive returns null on Confirm.
            if (owner.resetLive() == null) {
                owner.resetLiveDefault()
            }
        } else {
            owner.resetLive()
        }
    }
}
