/*
 * Handles the answer from an announcement dialog about a live stream. On confirm it fetches the
 * live by id, runs the avatar, open-live support and microphone checks in that order, then opens
 * the push stream screen in its recover state. Any other action deletes the live instead. Both
 * branches subscribe inside invoke and add the subscription to the activity's disposables. The
 * real work therefore happens as a side effect, and the returned observable never emits.
 */
package com.privolor.waveradio

import app.ui.binding.ActivityMainBinding
import app.util.ensureAvatarSet
import app.util.ensureMicrophonePermission
import app.util.ensureOpenLiveSupported
import app.util.getLocalizedString
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.Config
import com.privolor.waveradio.dto.live.CheckPushStreamDto
import com.privolor.waveradio.live.pushstream.PushStreamActivity
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import toast.ToastEvent

class CheckPushStreamFlow(
    private val activity: MainActivity,
    private val dto: CheckPushStreamDto,
    private val binding: ActivityMainBinding
) : (GeneralAnnouncementDialogFragment.Action) -> Observable<Pair<Config, UserDto>> {

    /**
     * Each check gates the next through flatMap, so the push stream screen opens only after all
     * three checks have emitted.
     */
    private fun startLive(live: LiveDto): Observable<Pair<Config, UserDto>> {
        val coordinator = binding.coordinatorForSnack
        return activity.ensureAvatarSet()
            .flatMap {
                return@flatMap activity.ensureOpenLiveSupported(coordinator)
            }.flatMap {
                return@flatMap activity.ensureMicrophonePermission(coordinator, activity.disposables, false)
            }.flatMap {
                activity.startActivity(
                    PushStreamActivity.createIntent(
                        activity,
                        state = PushStreamViewModel.PushViewState.Recover(
                            live
                        )
                    )
                )
                // This never emits or completes, so a caller waiting on this chain receives no
                // config and user pair after navigation.
                return@flatMap Observable.never<Pair<Config, UserDto>>()
            }
    }

    override operator fun invoke(action: GeneralAnnouncementDialogFragment.Action): Observable<Pair<Config, UserDto>> {
        if (action is GeneralAnnouncementDialogFragment.Action.ConfirmAction) {
            // Errors from the fetch or from any check are shown as a toast, then swallowed by
            // onErrorResumeNext so the subscription does not end with an error.
            activity.getLiveRepository().fetchLive(dto.liveId)
                .flatMapObservable {
                    return@flatMapObservable startLive(it)
                }
                .doOnError { error ->
                    val apiError = activity.getDomainExceptionParser().parse(error)
                    // A LiveIsEnded domain code gets the overtime reconnect message. A null parse
                    // result or any other code gets the generic server error message.
                    val message = if (apiError?.code == WaveDomainErrorCode.LiveIsEnded) {
                        getLocalizedString(activity, "reconnect_toast_overtime")
                    } else {
                        getLocalizedString(activity, "error_server")
                    }
                    activity.showToast(
                        ToastEvent.ActionType.DialogParams(
                            icon = R.drawable.ic_warning,
                            message = message
                        )
                    )

                }
                .onErrorResumeNext(Observable.never())
                .subscribe()
                .addTo(activity.disposables)

        } else {
            // Any action that is not ConfirmAction, dismissal included, deletes the live by
            // dto.liveId. Nothing observes the outcome of this call.
            activity.getLiveRepository().deleteLive(dto.liveId, 11)
                .subscribe()
                .addTo(activity.disposables)
        }
        // Both branches return this, because the real work runs in the subscriptions started
        // above.
        return Observable.never()
    }
}
