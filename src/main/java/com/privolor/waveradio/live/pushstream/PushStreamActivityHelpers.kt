package com.privolor.waveradio.live.pushstream

import android.app.Activity
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.analytics2.AppsFlyerEventLogger
import app.analytics2.FacebookEventLogger
import app.chat.PlayerViewModel
import app.state.AppStateService
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.util.dialog.GenderDialogFragment
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import io.reactivex.rxjava3.core.Observable

/** Whether the app is in the foreground, each time it changes. */
fun AppStateService.foregroundChanges(): Observable<Boolean> = Observable.create { emitter ->
    val subscription = stateObservable.subscribe(emitter::onNext)
    emitter.setCancellable(subscription::dispose)
}

/** Stops what the player plays, so it does not play over the broadcast. */
fun PlayerViewModel.stop() = stopMedia()

fun Activity.keepScreenOn(on: Boolean) {
    if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun GenderDialogFragment.Factory.newInstance() = create()

fun BaseDialogFragment.show(fragmentManager: FragmentManager) = showDialog(fragmentManager)

/** The dialog's button taps, as the dialog is shown. */
fun GeneralAnnouncementDialogFragment.showAsObservable(fragmentManager: FragmentManager): Observable<GeneralAnnouncementDialogFragment.Action> =
    Observable.create { emitter ->
        val subscription = showForResult(fragmentManager).subscribe(emitter::onNext)
        emitter.setCancellable(subscription::dispose)
    }

// The broadcast milestones for the ads and analytics services
fun FacebookEventLogger.startSession() = logStartLive()
fun AppsFlyerEventLogger.resetTimer() = logStartLive()
fun AppsFlyerEventLogger.logFiveMinutes() = logKeyEvent13("live_five_minutes")
fun AppsFlyerEventLogger.logTenMinutes() = logKeyEvent14("live_ten_minutes")
fun AppsFlyerEventLogger.logThirtyMinutes() = logKeyEvent15("live_thirty_minutes")

fun com.privolor.waveradio.live.pushstream.pushsetting.PushSettingPagerFragment.Companion.newInstance() = create()
