/*
 * Routes each comment view event to the live room fragment and binding. Focus changes toggle the
 * hot key row, sent text is recorded and passed to the view model, and the image button starts an
 * Rx chain that runs the picked URI through UriToReviewStatus and hands the result to
 * ReviewStatusHandler. Button clicks open dialogs, panels or toggles according to their
 * CommentBtnType. Several branches act only while liveRoom.liveDto is non-null and otherwise do
 * nothing.
 */
package app.live.room

import admin.ui.ProfileRole
import analytics.InteractionType
import app.analytics2.LiveSendPhotoEvent
import androidx.core.view.isVisible
import app.commentview.CommentBtnType
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.live.view.commentview.CommentView.CommentViewEvent
import live.audience.AudienceFragment
import io.reactivex.rxkotlin.addTo

/**
 * Key: Comment input events: focus, send text/image, button clicks.
 */
class CommentEventHandler(
    private val binding: LiveRoomBinding,
    private val liveRoom: LiveRoomFragment,
) : (CommentViewEvent) -> Unit {

    private fun handleCommentEvent(k: CommentViewEvent) {
        when (k) {
            is CommentViewEvent.FocusOnEditTextEvent -> {
                // The hot key row is shown only when the edit text has lost focus and the
                // preference enables it; if the edit text has focus, the row is hidden whatever
                // the preference says.
                val canShowHotKey = !k.hasFocus && liveRoom.preferenceStorage.isCommentHotKeyEnabled()
                binding.commentHotKey.isVisible = canShowHotKey
            }
            is CommentViewEvent.SendEvent -> {
                when (k) {
                    is CommentViewEvent.SendEvent.TextSendEvent -> {
                        // The push controller is notified first. The interaction is recorded only
                        // when a live DTO exists, but the comment is sent either way.
                        liveRoom.pushController.onCommentSent()
                        liveRoom.liveDto?.let { dto ->
                            liveRoom.recordInteraction(dto, InteractionType.Comment)
                        }
                        liveRoom.pushStreamViewModel.sendComment(k.text, k.mentionedUser)
                    }
                    is CommentViewEvent.SendEvent.BulletSendEvent -> {
                    }
                }
            }
            is CommentViewEvent.ImageButtonClickedEvent -> {
                // The analytics event is sent before picking starts, so it is recorded even if no
                // image is picked.
                liveRoom.eventsBus.send(LiveSendPhotoEvent("2"))
                // Each picked URI becomes a review status Single through sendImage, and
                // ReviewStatusHandler handles the result; the subscription is added to
                // liveRoom.subscriptions.
                liveRoom.pickImage(binding.rootConstraintLayout)
                    .flatMapSingle(UriToReviewStatus(liveRoom))
                    .subscribe(ReviewStatusHandler(liveRoom))
                    .addTo(liveRoom.subscriptions)
                // These two steps run within this call, not inside the subscription's callback.
                binding.commentView.clearFocus()
                liveRoom.enableSeatViewsLater()
            }
            is CommentViewEvent.ButtonClickedEvent -> {
                when (k.type) {
                    CommentBtnType.GAME -> {
                        // Without a live DTO the game button click is ignored.
                        liveRoom.liveDto?.let { liveRoom.showGameDialog(it) }
                    }
                    CommentBtnType.CHAT -> liveRoom.openChatRoomList()
                    CommentBtnType.AUDIENCE -> {
                        // The overlay is hidden and the dialog flag is set before the DTO check,
                        // so both happen even when no dialog is shown.
                        liveRoom.hideSeatsOverlay(binding)
                        liveRoom.pushStreamViewModel.setAudienceDialogShown(true)
                        liveRoom.liveDto?.let { dto ->
                            liveRoom.chatController = null
                            // Each click builds a fresh AudienceFragment in chatController and
                            // shows it under the tag AudienceDialogFragment.
                            liveRoom.chatController =
                                AudienceFragment.newInstance(dto, ProfileRole.STREAMER)
                            liveRoom.chatController?.show(
                                liveRoom.childFragmentManager,
                                "AudienceDialogFragment",
                            )
                        }
                    }
                    CommentBtnType.MIC -> liveRoom.pushStreamViewModel.onMicButtonClicked()
                    CommentBtnType.GROUPCALL -> {
                        liveRoom.onMicToggle()
                    }
                    CommentBtnType.GROUPCALL_QUEUE -> {
                        liveRoom.liveDto?.let { dto ->
                            liveRoom.streamerState = null
                            // Each click replaces streamerState with a new GiftListFragment, shown
                            // under the tag groupCallQueueFragment.
                            liveRoom.streamerState = GiftListFragment.newInstance(dto)
                            liveRoom.streamerState?.show(liveRoom.childFragmentManager, "groupCallQueueFragment")
                        }
                    }
                    CommentBtnType.FUNCTION -> {
                        // The second seats overlay is hidden before the control panel opens.
                        liveRoom.hideSecondSeatsOverlay(binding)
                        liveRoom.openControlPanel()
                    }
                    // Any button type not listed here is ignored.
                    CommentBtnType.Pet -> liveRoom.showGiftDialogFrom()
                    else -> {
                    }
                }
            }
        }
    }

    override fun invoke(k: CommentViewEvent) = handleCommentEvent(k)
}
