/*
 * After a half-second delay, subscribes to the audience button stream of the comment view and
 * binds each emission to the hint on the main thread, tying the subscription to the fragment.
 */
package app.live.room

import app.commentview.CommentBtnType
import app.ui.binding.LiveRoomBinding2
import logging.Logger
import kotlinx.coroutines.delay
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

private suspend fun privateRoomHintCoroutine(
    binding: LiveRoomBinding2,
    fragment: PushInteractiveFragment,
) {
    delay(500)
    val commentView = binding.commentView
    // A missing comment view is logged as an error with the current live status, and no hint is
    // shown.
    if (commentView == null) {
        val liveStatus = fragment.getPushStreamViewModelOf().liveDto.value?.status
        Logger.error(Throwable("PushInteractive"), "commentView is null,live status = $liveStatus")
        return
    }
    commentView.findButtonView(CommentBtnType.AUDIENCE)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PrivateRoomHintBinder(fragment, binding))
        .addTo(fragment.getSubscriptions())
}
