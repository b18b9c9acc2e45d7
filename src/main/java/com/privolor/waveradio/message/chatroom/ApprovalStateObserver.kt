/*
 * Drives the invitation banners and the send and gift controls for each invite banner state the
 * view model emits. When a sent invitation turns into a normal chat, it also shows a toast.
 */
package com.privolor.waveradio.message.chatroom

import android.view.View
import databinding.ActivityChatBinding
import app.util.getLocalizedString as string
import notice.Notice

internal class ApprovalStateObserver(
    private val binding: ActivityChatBinding,
    private val activity: ChatRoomActivity
) : (ChatRoomViewModel.BannerState?) -> Unit {
    override operator fun invoke(state: ChatRoomViewModel.BannerState?) {
        when (state) {
            ChatRoomViewModel.BannerState.InvitationSent -> {
                binding.needsApproveTextView.visibility = View.VISIBLE
                binding.chatInputView.hideSendAndGift()
            }

            ChatRoomViewModel.BannerState.InvitationReceived -> {
                binding.acceptInviteLayout.visibility = View.VISIBLE
                binding.chatInputView.hideSendAndGift()
            }

            ChatRoomViewModel.BannerState.Normal -> {
                // This check must run before the hides below. A visible needs-approve text means
                // this side had sent an invitation, so the switch to Normal toasts only in that
                // case; a null or other state changes nothing.
                if (binding.needsApproveTextView.visibility == View.VISIBLE) {
                    activity.showMessage(
                        Notice.Toast.Text(activity.string("meet_message_toast_2"))
                    )
                }
                binding.chatInputView.showSendAndGift()
                binding.acceptInviteLayout.visibility = View.GONE
                binding.needsApproveTextView.visibility = View.GONE
            }

            else -> {}
        }
    }
}
