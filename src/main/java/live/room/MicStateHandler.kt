/*
 * Reflects a mic event in the room: the comment view's mic button follows the event's active flag,
 * and a toast appears when the DJ mutes or opens the user's mic.
 */
package live.room

import app.chat.MicEvent
import app.commentview.CommentBtnType
import app.ui.binding.LiveRoomBinding
import app.util.getLocalizedString
import toast.ToastEvent

internal class MicStateHandler(
    private val binding: LiveRoomBinding,
    private val owner: LiveRoomFragment
) : (MicEvent) -> Unit {
    override fun invoke(micEvent: MicEvent) {
        onMicChanged(micEvent)
    }

    private fun onMicChanged(it: MicEvent) {
        binding.commentView.setButtonsActive(it.isActive, CommentBtnType.MIC)
        // Only MUTE_BY_DJ and OPEN_BY_DJ pick a text key; every other event leaves the key empty,
        // so the check below shows no toast.
        val toastKey = when (it) {
            MicEvent.MUTE_BY_DJ -> "multiplemic_toast_djturnoffurmic"
            MicEvent.OPEN_BY_DJ -> "multiplemic_toast_djturnonurmic"
            else -> ""
        }
        if (toastKey.isNotEmpty()) {
            ToastEvent.showUserActionToast(
                owner.requireActivity(),
                ToastEvent.ActionType.DialogParams(
                    2131232535,
                    owner.requireContext().getLocalizedString(toastKey)
                )
            ).show()
        }
    }
}
