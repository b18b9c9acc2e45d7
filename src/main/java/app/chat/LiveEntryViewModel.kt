/*
 * Drives entry into a live room: loadLive fetches a live by id, checkLiveOnOtherDevice stops the
 * current user's own stream, and checkPaidLive asks whether a paid room's fee is already paid.
 * Each outcome is posted as an Event<UiState> into statusLiveData, and the observer registered by
 * bind acts on it through the top activity or the bound FragmentManager. It may open
 * PullStreamActivity, show PayRoomDialog, start purchase observation or show a toast. API errors
 * become states in mapError through DomainExceptionParser. Every subscription is added to the
 * injected CompositeDisposable, so clearing it is left to whoever owns that container.
 */
package app.chat

import app.purchase.observePurchaseDone
import app.bindingadapters.Event
import app.bindingadapters.StringResolver
import app.bindingadapters.TagUtils
import app.home.PayRoomDialog
import app.login.UserRepository
import toast.ToastEvent
import app.util.getLocalizedString
import android.app.Application
import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.PayRoomStatusDto
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.getKoin

class LiveEntryViewModel(
    private val application: Application,
    private val disposables: CompositeDisposable,
    private val liveApiClient: LiveRepository,
    private val domainExceptionParser: DomainExceptionParser
) {

    /**
     * Set only by bind; while it is null, UnPaid shows no dialog and dismissDialogs does nothing.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Each state is wrapped in an Event whose consume block receives the state as its receiver,
     * read below as data.
     */
    private val statusLiveData: MutableLiveData<Event<UiState>> = MutableLiveData()
    /**
     * One observer instance, so the removeObserver call in bind finds the registration made by an
     * earlier bind.
     */
    private val statusObserver: Observer<Event<UiState>> by lazy {
        Observer { eventType ->
            eventType.consume { val data: UiState = this
                when (data) {
                    is UiState.PaidOff -> {
                        enterLive(data.liveDto)
                    }
                    is UiState.UnPaid -> {
                        fragmentManager?.let {
                            // The dialog's callback pays through joinLive, which posts PaidOff on
                            // success and so ends in enterLive.
                            PayRoomDialog.newInstance(data.liveDto) { liveDto ->
                                joinLive(liveDto)
                            }.show(it, PayRoomDialog::class.java.simpleName)
                        }
                    }
                    // Acts only when the top activity is a BaseRadioActivity; any other activity,
                    // or none, leaves this state with no effect.
                    UiState.InsufficientBalance -> {
                        (application as WaveApplication).topActivity?.get()?.let {
                            if (it is BaseRadioActivity) {
                                it.observePurchaseDone()
                            }
                        }
                    }
                    is UiState.OffLive ->
                        data.liveDto?.let { liveDto ->
                            enterLive(liveDto)
                        } ?: (application as WaveApplication).topActivity?.get()?.let {
                            // Reached only when OffLive carries no LiveDto; when it carries one,
                            // which happens only from checkPaidLive with attachLive set, the room
                            // is entered anyway.
                            if (it is BaseRadioActivity) {
                                it.showToast(
                                    ToastEvent.ActionType.DialogParams(
                                        R.drawable.ic_notice,
                                        StringResolver.getLocalizedString(
                                            application,
                                            "payroom_toast_endedroom"
                                        )
                                    )
                                )
                            }
                        }
                    UiState.AdminKicked ->
                        (application as WaveApplication).topActivity?.get()?.let {
                            if (it is BaseRadioActivity) {
                                it.showToast(
                                    ToastEvent.ActionType.ToastMessage(
                                        StringResolver.getLocalizedString(application, "admin_kickout_noti")
                                    )
                                )
                            }
                        }
                    is UiState.ErrorToast ->
                        (application as WaveApplication).topActivity?.get()?.let {
                            if (it is BaseRadioActivity) {
                                it.showToast(data.toastType)
                            }
                        }
                    // Idle closes any open PayRoomDialog; mapError posts it for unlisted domain
                    // codes and checkPaidLive for unknown statuses.
                    UiState.Idle -> {
                        dismissDialogs()
                    }
                }
            }
        }
    }
    /**
     * Resolved from Koin through the application on first use, which is the first
     * checkLiveOnOtherDevice call.
     */
    private val userRepositoryLazy by lazy {
        (application as WaveApplication).getKoin().get<UserRepository>()
    }

    /**
     * States carrying a LiveDto keep the room the observer must enter or pay for.
     */
    sealed class UiState {
        object Idle : UiState()
        data class UnPaid(
            val liveDto: LiveDto
        ) : UiState()

        data class PaidOff(
            val liveDto: LiveDto
        ) : UiState()

        object InsufficientBalance : UiState()
        object AdminKicked : UiState()
        data class OffLive(
            val liveDto: LiveDto? = null
        ) : UiState()
        data class ErrorToast(
            val toastType: ToastEvent.ActionType
        ) : UiState()

        companion object
    }

    private fun dismissDialogs() {
        // Matches the same tag PayRoomDialog is shown with, so other dialog fragments stay open.
        fragmentManager?.fragments?.forEach { fragment ->
            if (fragment is DialogFragment
                && fragment.tag == PayRoomDialog::class.java.simpleName
            ) {
                fragment.dismiss()
            }
        }
    }

    /**
     * The flag is true when the stream's streamer id equals the current user's id; a missing
     * current user gives a null id, which matches only a null streamer id.
     */
    private fun checkLiveOnOtherDevice(liveDto: LiveDto): Single<LiveDto> {
        return liveDto.streamer.id.let { streamerId ->
            val userId = userRepositoryLazy.currentUser?.id
            streamerId == userId
        }.let { isLiveOnOtherDevice ->
            if (isLiveOnOtherDevice) {
                statusLiveData.value = Event(
                    UiState.ErrorToast(
                        ToastEvent.ActionType.ToastMessage(
                            StringResolver.getLocalizedString(application, "toast_error_live_on_other_device")
                        )
                    )
                )
                // never instead of error keeps mapError from running, so the posted toast is not
                // replaced and the chain neither succeeds nor fails.
                Single.never()
            } else {
                Single.just(liveDto)
            }
        }
    }

    private fun mapError(throwable: Throwable, liveDto: LiveDto? = null) {
        // Errors without a parsed domain code leave the current state untouched
        val code = domainExceptionParser.parse(throwable)?.code ?: return
        // Example: UserIsNotOnLive with liveDto passed becomes OffLive(liveDto), and the observer
        // then calls enterLive with it.
        statusLiveData.value = Event(
            when (code) {
                WaveDomainErrorCode.UserIsNotOnLive ->
                    UiState.OffLive(liveDto)
                WaveDomainErrorCode.AdminKicked ->
                    UiState.AdminKicked
                // The observer answers this state by calling observePurchaseDone on the top
                // activity.
                WaveDomainErrorCode.InsufficientBalance -> {
                    UiState.InsufficientBalance
                }
                WaveDomainErrorCode.StreamerHasNotAcceptedTermsOfUse ->
                    UiState.ErrorToast(
                        ToastEvent.ActionType.DialogParams(
                            R.drawable.tipping_icon_warning,
                            getLocalizedString(application, "toast_errorcannotsend")
                        )
                    )
                WaveDomainErrorCode.RoleNeedToBeInvisible -> {
                    UiState.ErrorToast(
                        ToastEvent.ActionType.ToastMessage(
                            StringResolver.getLocalizedString(application, "toast_needinvisible")
                        )
                    )
                }
                else -> UiState.Idle
            }
        )
    }

    private fun fetchLive(liveId: String): Single<LiveDto> {
        // A blank id (empty or only whitespace) fails without a network call, and the error
        // reaches loadLive's onError and mapError.
        return if (liveId.isBlank()) {
            Single.error(Throwable("liveId is Blank !!!"))
        } else {
            liveApiClient.fetchLive(liveId)
        }
    }

    private fun enterLive(liveDto: LiveDto) {
        // Closes a pay dialog first so it does not stay over the player.
        dismissDialogs()
        (application as WaveApplication).topActivity?.get()?.let { activity ->
            if (activity is PullStreamActivity) {
                // Already in a player, it finishes that screen and starts a new one from the
                // application context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an
                // activity.
                activity.finish()
                application.run {
                    startActivity(
                        PullStreamActivity.createIntent(application, liveDto.id).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    )
                }
            } else {
                PullStreamActivity.start(activity, liveDto.id)
            }
        }
    }

    private fun joinLive(liveDto: LiveDto) {
        // Errors go to mapError with no LiveDto, so UserIsNotOnLive here gives OffLive(null) and
        // the ended-room notice rather than entry.
        liveApiClient.payEntranceFee(liveDto.id)
            .subscribeBy(
                onSuccess = {
                    statusLiveData.value = Event(
                        UiState.PaidOff(
                            liveDto
                        )
                    )
                },
                onError = { e ->
                    timber.log.Timber.d(e)
                    mapError(e)
                }
            )
            .addTo(disposables)
    }

    /**
     * Fetch, then the own-stream check, then checkPaidLive, which runs the same check again on the
     * fetched LiveDto.
     */
    fun loadLive(liveId: String) {
        fetchLive(liveId)
            .flatMap { liveDto ->
                checkLiveOnOtherDevice(liveDto)
            }
            .subscribeBy(
                onSuccess = { liveDto ->
                    checkPaidLive(liveDto)
                },
                onError = { throwable ->
                    timber.log.Timber.e(throwable)
                    mapError(throwable)
                }
            ).addTo(disposables)
    }

    /**
     * attachLive decides whether liveDto reaches mapError; with it set, a UserIsNotOnLive error
     * still leads into the room.
     */
    fun checkPaidLive(liveDto: LiveDto, attachLive: Boolean = false) {
        checkLiveOnOtherDevice(liveDto)
            .flatMap { liveInfo ->
                if (liveInfo.payRoomPoint > 0) {
                    liveApiClient.checkPayRoomHasPay(liveInfo.id)
                } else {
                    enterLive(liveInfo)
                    Single.never<PayRoomStatusDto>()
                }
            }
            .subscribeBy(
                onSuccess = { data: PayRoomStatusDto ->
                    // 1: entrance fee not paid yet, 2: already paid
                    statusLiveData.value = Event(
                        when (data.status) {
                            // Status 1 means the fee is not yet paid, so PayRoomDialog opens.
                            1 -> {
                                UiState.UnPaid(
                                    liveDto
                                )
                            }
                            // Status 2 means the fee is already paid, so the room is entered.
                            2 -> {
                                UiState.PaidOff(
                                    liveDto
                                )
                            }
                            else -> UiState.Idle
                        }
                    )
                },
                onError = { e: Throwable ->
                    timber.log.Timber.tag(TagUtils.getLogTag(this)).i(e)
                    mapError(e, if (attachLive) liveDto else null)
                }
            ).addTo(disposables)
    }

    /**
     * Removing first lets a later bind move the observer to a new lifecycle owner;
     * LiveData.observe throws if the same observer is added with a different owner.
     */
    fun bind(lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        statusLiveData.removeObserver(statusObserver)
        statusLiveData.observe(lifecycleOwner, statusObserver)
    }
}
