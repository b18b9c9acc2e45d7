/*
 * Lets the streamer's room reach its views, view models, dialogs, repositories and notification
 * handler under the names it uses, mostly by forwarding a single call or property. Streams from
 * RxJava 2 sources (the config, control panel events, notification subjects and the red envelope
 * dialog) go through the private v3 bridge, so the room only subscribes to RxJava 3 Observables.
 * The user lookup goes through toV3 on a Single. A few adapters compute their own result: the
 * group call countdown text, notification timestamps in seconds, the enter event's parameters and
 * the count passed on by the message list.
 */
package app.live.room

import android.view.View
import androidx.fragment.app.FragmentManager
import admin.ui.ProfileFragment
import admin.ui.ProfileRole
import app.adapter.items.MultiTypeAdapter
import app.bindingadapters.DiffItem
import app.commentview.CommentBtnType
import app.display.model.GiftViewModel
import app.hint.LiveBackgroundFragment
import app.redenvelope.RedEnvelopeResultDialog
import app.report.ConfirmDialogs
import app.share.ShareDialog
import app.analytics2.EventSource
import bullet.TopicIconView
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.message.MessageNotificationDto
import com.privolor.waveradio.live.controls.ControlFragment
import com.privolor.waveradio.live.groupcall.view.GroupCallCountDownView
import com.privolor.waveradio.live.view.BulletMessageAnimationView
import com.privolor.waveradio.live.view.LiveStreamerHeaderView
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.live.view.event.LiveEventView
import com.privolor.waveradio.live.view.gift.AtmosphereGiftView
import com.privolor.waveradio.live.view.gift.BlossomGiftView
import com.privolor.waveradio.live.view.gift.ComboGiftView
import com.privolor.waveradio.live.view.gift.FullScreenGiftView
import com.privolor.waveradio.live.pushstream.interactive.UpdateStickerContentView
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import com.privolor.waveradio.redenvelope.RedEnvelopeCountDownView
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import toast.ToastEvent

// How the streamer's room calls the pieces it is made of

private fun <T : Any> io.reactivex.Observable<T>.v3(): Observable<T> = Observable.create { emitter ->
    val subscription = subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
    // Disposing the RxJava 3 subscription disposes the RxJava 2 one it wraps, so the upstream
    // stops with the room's subscription. Because Observable.create runs once per subscriber,
    // every subscriber to the bridged stream opens its own upstream subscription.
    emitter.setCancellable(subscription::dispose)
}

/**
 * Each subscriber to this stream subscribes afresh to observeConfig through the bridge.
 */
fun ConfigRepository.config() = observeConfig().v3()
/**
 * Reads the repository's config property directly instead of subscribing, for code that needs the
 * value at one moment.
 */
fun ConfigRepository.currentConfig() = config

/**
 * Dialogs are shown through showDialog with the given manager.
 */
fun BaseDialogFragment.show(fragmentManager: FragmentManager) = showDialog(fragmentManager)

// The comment bar
fun CommentView.setSource(source: CommentView.CommentSource) { this.source = source }
fun CommentView.setVideoMode(videoMode: Boolean) = setButtonsVideoMode(videoMode)
fun CommentView.updateBackground(videoMode: Boolean) = updateBackgroundForMode(videoMode)
/**
 * The "dot" on a comment bar button corresponds to setButtonsActive.
 */
fun CommentView.setButtonDot(show: Boolean, type: CommentBtnType) = setButtonsActive(show, type)
/**
 * "Visible" here corresponds to setButtonsEnabled on that button type.
 */
fun CommentView.setButtonVisible(visible: Boolean, type: CommentBtnType) = setButtonsEnabled(visible, type)
/**
 * Passes the count through to the badge for that button type.
 */
fun CommentView.setButtonBadgeNum(count: Int, type: CommentBtnType) = setBadgeCount(count, type)
fun CommentView.scrollToBottom() = Unit

/** What the bar shows itself: the bullet switch and its toasts. */
fun CommentView.render(event: CommentView.CommentViewEvent) {
    // A bullet default goes to the bar's switch. A toast is shown only when the view's context is
    // an Activity; otherwise it is dropped. Any other event falls to else and is not handled here.
    when (event) {
        is CommentView.CommentViewEvent.SetDefaultBulletChecked -> setDefaultBulletChecked(event.checked)
        is CommentView.CommentViewEvent.Toast -> (context as? android.app.Activity)?.let {
            // The toast is built and shown at once, so nothing is queued if the Activity check
            // above fails.
            ToastEvent.showUserActionToast(it, ToastEvent.ActionType.ToastMessage(event.text)).show()
        }
        else -> Unit
    }
}

// The streamer's header
fun LiveStreamerHeaderView.setUserDto(user: UserDto) { userDto = user }
fun LiveStreamerHeaderView.setLiveDto(live: LiveDto) { liveDto = live }
/**
 * Loads the badge image for the given level.
 */
fun LiveStreamerHeaderView.setLevel(level: Int) = loadLevelBadge(level)
fun LiveStreamerHeaderView.setLeaderboard(top: List<UserDto>) {
    contentDescription = top.joinToString { it.name }
}
/**
 * Both header click actions expose the clicked user through their userDto.
 */
val LiveStreamerHeaderView.Action.OnAvatarClicked.user get() = userDto
val LiveStreamerHeaderView.Action.OnNameClicked.user get() = userDto

// The gifts
fun ComboGiftView.setMode(mode: ComboGiftView.DisplayMode) { this.mode = mode }
/**
 * The view takes batches, so a single gift is wrapped in a one-element list.
 */
fun ComboGiftView.addGift(gift: ComboGiftView.ComboGiftMapper) = addGifts(listOf(gift))
fun FullScreenGiftView.play(gift: app.display.model.NewFullScreenGift) = publishGift(gift)
fun AtmosphereGiftView.attachQueue(queue: com.privolor.waveradio.live.view.gift.AtmosphereQueueView, scope: CoroutineScope) =
    attachQueueAndScope(queue, scope)
fun AtmosphereGiftView.play(gift: Pair<Int, app.display.model.AtmosphereGift>) = enqueueGifts(gift)
fun BlossomGiftView.play(gift: app.display.model.BlossomGift) = showGift(gift)
fun BulletMessageAnimationView.addMessage(message: Message.BulletMessage) = dispatchBullet(message)
/**
 * Each of these getters returns one of the view model's subjects, so subscribers share that
 * subject's emissions.
 */
fun GiftViewModel.newGifts() = getAnimationSubject()
fun GiftViewModel.fullScreenGifts() = getFullScreenSubject()
fun GiftViewModel.atmosphereGifts() = getAtmosphereSubject()
fun GiftViewModel.blossomGifts() = getBlossomSubject()
fun GiftViewModel.comboGifts() = getComboGiftSubject()
/**
 * Physics gift texts come from the removed-tag subject.
 */
fun GiftViewModel.physicsTexts() = getRemovedTagSubject()
/**
 * A tap on a physics gift passes its tag to removeGiftsByTag.
 */
fun GiftViewModel.onPhysicsGiftTap(tag: String) = removeGiftsByTag(tag)
/**
 * Large seats are expressed as the view model's group mode.
 */
fun GiftViewModel.setLargeSeats(large: Boolean) = setGroupMode(large)

// The events, the group call's progress, the red envelopes and the sticker
fun LiveEventView.bind(live: LiveDto, tracker: app.analytics2.FirebaseEventLogger) {
    // Shown only when the live has at least one event; a null list and an empty list both hide it.
    visibility = if (live.events.isNullOrEmpty()) View.GONE else View.VISIBLE
}
fun LiveEventView.setMaxRowCount(count: Int) { tag = count }
fun GroupCallCountDownView.bindProgress(progress: com.privolor.waveradio.dto.groupcall.GroupCallProgress) {
    // Seconds from now until expiredAt, floored at zero so that an expiry already past shows 0:00
    // rather than a negative time. A missing expiredAt leaves this null.
    val left = progress.expiredAt?.let { java.time.Duration.between(java.time.Instant.now(), it).seconds.coerceAtLeast(0) }
    // Without an expiry there is nothing to count down, so the view is hidden.
    visibility = if (left == null) View.GONE else View.VISIBLE
    // Minutes, then seconds padded to two digits, with no hour field: 125 seconds gives "2:05",
    // and 3700 seconds gives "61:40".
    text = left?.let { "%d:%02d".format(it / 60, it % 60) }
}
fun GroupCallCountDownView.hide() { visibility = View.GONE }
fun RedEnvelopeCountDownView.addEnvelope(info: Message.RedEnvelope.Info) = startCountDown(info)
/**
 * A null info resets the countdown; otherwise a countdown starts for that envelope.
 */
fun RedEnvelopeCountDownView.bind(info: Message.RedEnvelope.Info?) { if (info == null) resetCountDown() else startCountDown(info) }
fun RedEnvelopeCountDownView.onGrabbed(result: app.DialogResult) = resetCountDown()
fun UpdateStickerContentView.showEditor() = showAndFocus()
fun UpdateStickerContentView.hideEditor() = dismissInput()
fun UpdateStickerContentView.setOnUpdateListener(listener: (String) -> Unit) { onUpdateListener = listener }
fun com.privolor.waveradio.live.view.CarouselAnimationView.release() = stop()
/**
 * The repository's Single is bridged to RxJava 3 with toV3, so disposing it disposes the
 * underlying request's subscription.
 */
fun com.privolor.waveradio.api.user.UserRepository.getUser(userId: String) = getUserById(userId).toV3()
val TopicIconView.Data.title get() = topic

/** Opens the envelope; emits the dialog's result once it closes. */
fun RedEnvelopeResultDialog.Companion.grab(liveId: String, info: Message.RedEnvelope.Info, fragmentManager: FragmentManager) =
    show(liveId, info, fragmentManager).v3()

/**
 * Builds the confirm dialog from a message key, using the context for resources.
 */
fun ConfirmDialogs.Factory.showConfirm(context: android.content.Context, messageKey: String) = messageDialog(context, messageKey)

fun LiveBackgroundFragment.Companion.newInstance() = create()

/**
 * Maps the room's argument names onto the factory's named parameters.
 */
fun ShareDialog.Factory.createLiveDialog(streamerRegion: UserDto.StreamerRegion?, live: LiveDto, title: String, shareContent: String, eventSource: EventSource) =
    createLiveDialog(activeRegion = streamerRegion, dto = live, titleKey = title, contentKey = shareContent, source = eventSource)

/**
 * Bottom sheets are shown through showIn with the given manager.
 */
fun app.BindingBottomSheetFragment.show(fragmentManager: FragmentManager) = showIn(fragmentManager)

/** The profile card of a user of the room, from the streamer's side. */
fun ProfileFragment.Companion.newInstance(
    uid: String, sourceView: ProfileRole, isMvpPaid: Boolean, liveId: String, miniUserDto: UserDto?, groupCallSeat: GroupCallSeat?,
    isOnCallSeat: Boolean, showAdminOption: Boolean, groupChatUserDto: UserDto?, chatMessageDto: com.privolor.waveradio.dto.message.ChatMessageDto?,
    canMentionChatter: Boolean,
) = newInstance(userId = uid, viewState = sourceView, showGift = isMvpPaid, liveID = liveId, groupCallSeat = groupCallSeat,
    showAdminOption = showAdminOption, chatMessageDto = chatMessageDto, showMention = canMentionChatter)

// The control panel, from the room
fun ControlFragment.actions(): Observable<control.ControlEvent> = itemEvents.v3()
/**
 * The chat badge corresponds to the control panel's chat-active state.
 */
fun ControlFragment.setChatBadge(show: Boolean) = setChatActive(show)
fun ControlFragment.updateMicState(muted: Boolean) = Unit
fun ControlFragment.updateMicButton(muted: Boolean) = Unit

// The notifications that light the chat button
fun OneSignalNotificationReceiveHandler.ReceiveHandler.messageNotifications() = messageSubject.v3()
/**
 * Emits chat room ids from the handler's subject, bridged to RxJava 3.
 */
fun OneSignalNotificationReceiveHandler.ReceiveHandler.chatNotifications() = chatroomIdSubject.v3()
/**
 * updatedAt's milliseconds divided by 1000, truncated to whole seconds: 12,345 ms gives 12.
 */
val MessageNotificationDto.timestamp get() = data.updatedAt.time / 1000

/** The room's entry, as the streamer enters it. */
operator fun app.analytics2.LiveRoomEnterEvent.invoke(userId: String, role: app.analytics.EnterRole, liveId: String): app.analytics2.AnalyticEvent =
    object : app.analytics2.AnalyticEvent {
        // Keeps the base event's name.
        override val event = this@invoke.event
        // Adds the user id, the role's value and the live id to the base event's parameters.
        override val params = this@invoke.params + listOf("user_id" to userId, "role" to role.value, "live_id" to liveId)
    }

/**
 * The unread chat flag is kept in storage as the show-chat-unread setting.
 */
fun PreferenceStorage.hasUnreadChat() = isShowChatUnread()
fun PreferenceStorage.setHasUnreadChat(unread: Boolean) = setShowChatUnread(unread)

// The message list
fun MultiTypeAdapter.submitList(messages: List<DiffItem<*>>) = setItems(messages, false)
/**
 * The listener gets the adapter's total item count after the increase, not the number added:
 * growing from 10 to 13 items reports 13.
 */
fun MultiTypeAdapter.setOnCountIncreased(listener: (Int) -> Unit) { onCountIncreased = { listener(items.size) } }
/**
 * Called when binding reaches near the end of the list.
 */
fun MultiTypeAdapter.setOnLastItemBound(listener: () -> Unit) { onNearEnd = listener }
