/*
 * Gives the push settings page short names over existing APIs: companion factories, one-shot event
 * handling, toasts, fetching the streamer's announcement, building announcement dialog settings,
 * stored flags, RxJava 2 to 3 bridging and the hint pager's binding views. Most helpers simply
 * forward to one call. Four flags forward to PreferenceStorage's own methods, while three values
 * live in a separate private "push_setting" preferences file looked up through Koin's global
 * context. The two RxJava wrappers subscribe to their source when subscribed to, and dispose that
 * source subscription when the outer one is disposed.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.analytics2.TallaDorSuggestEvent
import app.bindingadapters.Event
import app.bindingadapters.StringResolver
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.user.ContentDto
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import io.reactivex.rxjava3.core.Single
import org.koin.core.context.GlobalContext
import toast.ToastEvent
import ui.UiEvent

fun PushSettingFragment.Companion.newInstance(mode: PushStreamMode) = create(mode)

fun PushSettingFragment.Companion.modeFrom(arguments: Bundle?) = getMode(arguments)


fun TallaDorSuggestEvent.Companion.originOf(mode: PushStreamMode) = toLiveType(mode)

/** Runs [block] once for the event. */
fun <T> Event<T>.handle(block: T.() -> Unit) = consume(block)

fun Fragment.sendUiEvent(event: UiEvent) {
    // A toast needs a host, so with no attached activity the call returns without showing
    // anything.
    val activity = activity ?: return
    // Only a text toast is handled, and its text is shown through the app's user-action toast.
    when (event) {
        is UiEvent.Toast.Text -> ToastEvent.showUserActionToast(activity, ToastEvent.ActionType.ToastMessage(event.text)).show()
    }
}

/** The streamer's announcement, the one the room shows. */
fun UserRepository.getAnnouncement(user: UserDto): Single<ContentDto> = Single.create { emitter ->
    val subscription = GlobalContext.get().get<UserApiSource>().getUserAnnouncement(user.id)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(emitter::onSuccess, emitter::onError)
    // Cancelling the returned Single disposes the API subscription, so a caller that has disposed
    // gets no late result; success and error arrive on the main thread.
    emitter.setCancellable(subscription::dispose)
}

/** A dialog's settings, named as the settings page names them. */
fun announcementConfig(
    title: String = "",
    content: String = "",
    primaryButtonText: String = "",
    showSecondaryButton: Boolean = false,
    secondaryButtonText: String = "",
    buttonSize: Pair<Int, Int>? = null,
    imageRes: Int = 0,
    imageSize: Pair<Int, Int>? = null,
    contentGravity: Int? = null,
) = GeneralAnnouncementDialogFragment.Companion.Config(
    imageResId = imageRes, title = title, content = content, okButtonText = primaryButtonText,
    enableSkipButton = showSecondaryButton, skipButtonText = secondaryButtonText,
    okButtonLayoutParams = buttonSize, textGravity = contentGravity,
)

// What the settings page remembers for the streamer
var PreferenceStorage.welcomeModeEnabled: Boolean
    get() = isWelcomeModeEnabled()
    set(value) = setWelcomeModeEnabled(value)
var PreferenceStorage.hasShownWelcomeModeHint: Boolean
    get() = isWelcomeModeGuideSeen()
    set(value) = setWelcomeModeGuideSeen(value)
var PreferenceStorage.hasShownPrivateRoomHint: Boolean
    get() = isPrivateRoomGuideSeen()
    set(value) = setPrivateRoomGuideSeen(value)
var PreferenceStorage.hasShownWishlistHint: Boolean
    get() = isWishlistHint1Seen()
    set(value) = setWishlistHint1Seen(value)
/**
 * apply updates the in-memory value at once and writes to disk in the background.
 */
var PreferenceStorage.saveAsPlay: Boolean
    get() = settingPrefs().getBoolean("save_as_play", false)
    set(value) = settingPrefs().edit().putBoolean("save_as_play", value).apply()
var PreferenceStorage.hasShownModeDialog: Boolean
    get() = settingPrefs().getBoolean("has_shown_mode_dialog", false)
    set(value) = settingPrefs().edit().putBoolean("has_shown_mode_dialog", value).apply()
var PreferenceStorage.liveStartTime: Long
    get() = settingPrefs().getLong("live_start_time", 0L)
    set(value) = settingPrefs().edit().putLong("live_start_time", value).apply()

/**
 * Looked up on every read and write, so Koin must be started first; missing keys read as false or
 * 0.
 */
private fun settingPrefs() = GlobalContext.get().get<Context>().getSharedPreferences("push_setting", Context.MODE_PRIVATE)

fun app.util.ImageOptions.roundedCorners(radiusInDp: Int) = roundedOptions(radiusInDp)

/** The same stream on RxJava 3. */
fun <T : Any> io.reactivex.Observable<T>.v3(): io.reactivex.rxjava3.core.Observable<T> = io.reactivex.rxjava3.core.Observable.create { emitter ->
    val subscription = subscribe(emitter::onNext, emitter::onError, emitter::onComplete)
    // This works like the announcement fetch: disposing the RxJava 3 stream disposes the RxJava 2
    // subscription, and next, error and complete are forwarded as they arrive.
    emitter.setCancellable(subscription::dispose)
}

/** Opens the announcement editor; emits once it closes. */
fun com.privolor.waveradio.maintab.setting.EditAnnouncementActivity.Companion.start(activity: android.app.Activity, content: ContentDto) =
    launchForResult(activity, content).v3()

fun com.privolor.waveradio.BaseDialogFragment.present(fragmentManager: androidx.fragment.app.FragmentManager) = showDialog(fragmentManager)

// The mode hint pager's views, as the mode dialog names them
val app.ui.binding.BannerPagerBinding.viewPager2 get() = bannerPager
val app.ui.binding.BannerPagerBinding.titleText get() = bannerTitle
val app.ui.binding.BannerPagerBinding.indicator get() = bannerIndicator
