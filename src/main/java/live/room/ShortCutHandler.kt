/*
 * Handles a hot key tap. If the viewer is invisible it shows a localized toast and stops.
 * Otherwise it sends the shortcut's content as a chat message, logs a viewer shortcut analytics
 * event and, when a live dto exists, enters the room with the ShortCut source.
 */
package live.room

import app.analytics2.EnterSource
import app.analytics2.LiveRole
import app.analytics2.ShortCutClickEvent
import app.ui.toolbar.HotKeyItem
import app.util.getLocalizedString
import toast.ToastEvent

class ShortCutHandler(
    private val fragment: LiveRoomFragment
) : (HotKeyItem) -> Unit {
    override fun invoke(shortcut: HotKeyItem) {
        onShortCutClicked(shortcut)
    }

    private fun onShortCutClicked(shortcut: HotKeyItem) {
        // A null invisible value is treated like false, so the message is still sent.
        fragment.getLiveViewModelOf().invisible.value?.let {
            if (it) {
                fragment.showToast(
                    ToastEvent.ActionType.ToastMessage(
                        fragment.requireContext().getLocalizedString("toast_invisible_message")
                    )
                )
                return
            }
        }
        fragment.getLiveViewModelOf().sendChatMessage(shortcut.content, null)
        fragment.messageBus.logAnalyticEvent(ShortCutClickEvent(LiveRole.VIEWER))
        fragment.liveDto?.let {
            fragment.enterRoom(it, EnterSource.ShortCut)
        }
    }
}
