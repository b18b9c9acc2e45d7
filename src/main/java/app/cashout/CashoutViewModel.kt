/*
 * Holds the state of a cashout KYC form and turns user actions into one-shot LiveData events that
 * the screen observes. On creation it reads the current user and the config once each, then
 * fetches KYC info and seeds the invoice fields from it. updateSubmittable combines KYC
 * completeness with those invoice fields to publish whether submitting is allowed. submit chooses
 * between an invoice path for streamers in Japan and a generic path, and isUpdate picks update or
 * submit endpoints in both. Results come back as toast and completion events.
 */
package app.cashout

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.bindingadapters.Event
import app.login.UserRepository
import toast.ToastEvent.ActionType
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.cashout.InvoiceIdentity
import com.privolor.waveradio.dto.cashout.KycDto
import com.privolor.waveradio.dto.cashout.UserInvoice
import config.ConfigRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * isUpdate is fixed per instance, so every submission from this screen either creates or updates,
 * never both.
 */
class CashoutViewModel(
    private val isUpdate: Boolean,
    private val userApiClient: UserApiClient,
    private val meRepository: UserRepository
) : DisposableViewModel(), KoinComponent {
    /**
     * Filled only by the first user emission in init; until then updateSubmittable publishes
     * nothing and submit only logs.
     */
    private var me: UserDto? = null
    private val application by inject<Application>()
    private val configRepository by inject<ConfigRepository>()
    /**
     * Comes from the config's kycConfig contactUrl and stays null if the config has no KYC
     * section.
     */
    private var photoUri: Uri? = null

    val kycInfo = MutableLiveData<KycDto>()
    private val identityEvent = MutableLiveData<Event<Unit>>()
    val identityEvents: LiveData<Event<Unit>> = identityEvent

    private val registerEvent = MutableLiveData<Event<Unit>>()
    val registerEvents: LiveData<Event<Unit>> = registerEvent

    private val cancelEvent = MutableLiveData<Event<Unit>>()
    val cancelEvents: LiveData<Event<Unit>> = cancelEvent
    private val doneEvent = MutableLiveData<Event<Unit>>()
    val doneEvents: LiveData<Event<Unit>> = doneEvent
    private val toastEvent = MutableLiveData<Event<ActionType>>()
    val toastEvents: LiveData<Event<ActionType>> = toastEvent

    private val completeEvent = MutableLiveData<Event<Unit>>()
    val completeEvents: LiveData<Event<Unit>> = completeEvent
    private val photoEvent = MutableLiveData<Event<Uri>>()
    val photoEvents: LiveData<Event<Uri>> = photoEvent

    var isBankNameEdited = false
    val accountTypeEvent = MutableLiveData<Event<Unit>>()
    val bankEvent = MutableLiveData<Event<Unit>>()

    /**
     * The backing field always stores the value, but it reaches the loaded KycDto only after
     * isBankNameEdited is set, and is dropped if KYC info has not arrived yet.
     */
    var bankName: String = ""
        set(value) {
            field = value
            if (isBankNameEdited)
                kycInfo.value?.bankName = value
        }

    private val submittableEvent = MutableLiveData<Event<Boolean>>()
    val submittableEvents: LiveData<Event<Boolean>> = submittableEvent

    var identity: InvoiceIdentity = InvoiceIdentity.UserInvoiceIdentityNotSelected
    var registerNumber = ""
    var registerDate = ""
    var registerDocUrl = ""

    init {
        // take(1) keeps only the first user, so later changes to the user are not seen here.
        addDisposable(meRepository.observeUser().take(1).subscribeBy(onNext = {
            me = it
        }))

        // Like the user, only the first config emission is read.
        addDisposable(configRepository.observeConfig().take(1).subscribeBy(onNext = { config ->
            photoUri = config.kycConfig?.contactUrl
        }))

        // Results are moved to the main thread before kycInfo.value is set, because LiveData
        // setValue must run there. With the empty onError, a failed fetch leaves kycInfo null, and
        // submit then shows the retry toast.
        addDisposable(userApiClient.getKycInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(
            onError = {}
        ) { info ->
            kycInfo.value = info
            // The invoice fields are copied and submittability is published only when the response
            // carries userInvoiceInfo.
            info.userInvoiceInfo?.let {
                identity = it.identityInfo.identity
                registerNumber = it.registerNumberInfo.registerNumber
                registerDate = it.registerDateInfo.registerDate
                registerDocUrl = it.registerDocUrlInfo.registerDocUrl
                updateSubmittable()
            }
        })
    }

    private fun getDoneToastText() = getLocalizedString(application, "cashoutpage_toast_done")

    private fun getErrorResult(): Event<ActionType> {
        return Event(ActionType.ToastMessage(getLocalizedString(application, "toast_errortryagain")))
    }

    private fun showDoneToast() {
        postToast(ActionType.DialogParams(R.drawable.icon_congratulation, getDoneToastText()))
    }

    private fun postToast(toast: ActionType) {
        toastEvent.value = Event(toast)
    }

    private fun submitKycInfo(info: KycDto) {
        val resp = if (isUpdate) {
            userApiClient.updateJpKycInfo(info)
        } else {
            userApiClient.submitJpKycInfo(info)
        }

        // On success the done dialog is posted before the completion event. On error only the
        // retry toast is posted.
        resp.subscribeBy(
            onError = { toastEvent.value = getErrorResult() }) {
            showDoneToast()
            completeEvent.value = Event(Unit)
        }.addTo(disposables)
    }

    private fun submitKycInvoice(info: KycDto) {
        val resp = if (isUpdate) {
            userApiClient.updateKycInfo(info)
        } else {
            userApiClient.submitKycInfo(info)
        }

        // Same result handling as the Japan path; this call is the one that switches to the main
        // thread.
        resp.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy(
            onError = { toastEvent.value = getErrorResult() }) {
            showDoneToast()
            completeEvent.value = Event(Unit)
        }.addTo(disposables)
    }

    // Eligible invoice identities also need the register number, date and document.
    private fun updateSubmittable() {
        // Returns without publishing anything while the user is unknown.
        val me = me ?: return
        val kycInfo = kycInfo.value

        val kycInfoCompleleted = kycInfo?.isCompleted(me) == true
        // For example, Eligible with a complete KYC but an empty registerDate gives false;
        // NotSelected with a complete KYC gives true.
        val submittable = when (identity) {
            InvoiceIdentity.UserInvoiceIdentityEligible -> {
                kycInfoCompleleted && registerNumber.isNotEmpty() && registerDate.isNotEmpty() && registerDocUrl.isNotEmpty()
            }
            else -> kycInfoCompleleted
        }

        submittableEvent.value = Event(submittable)
    }

    fun requestRegister() {
        registerEvent.value = Event(Unit)
    }

    fun requestIdentity() {
        identityEvent.value = Event(Unit)
    }

    fun requestIdentityRetry() {
        identityEvent.value = Event(Unit)
    }

    fun publishPhoto() {
        // The non-empty string check comes first, so requireNotNull cannot throw here.
        if (photoUri?.toString()?.isNotEmpty() == true) {
            photoEvent.value = Event(requireNotNull(photoUri))
        }
    }

    fun clickAccountType() {
        accountTypeEvent.value = Event(Unit)
    }

    fun clickBankName() {
        bankEvent.value = Event(Unit)
    }

    fun openRegisterSample() {
        // Reuses photoEvent, so the screen opens the register sample URL the same way as the
        // contact photo.
        kycInfo.value?.userInvoiceInfo?.let { photoEvent.value = Event(it.registerSampleWebUrl) }
    }

    fun requestCancel() {
        cancelEvent.value = Event(Unit)
    }

    fun submit() {
        val me = me ?: run {
            Logger.log("get me is null")
            return
        }

        // Without loaded KYC info there is nothing to send, so the retry toast is shown.
        val kycInfo = kycInfo.value ?: run {
            toastEvent.value = getErrorResult()
            return
        }

        // Outside Japan, an incomplete KycDto gets the fill-it-all toast and no request is made.
        if (me.isStreamerRegionAtJapan()) {
            // Streamers in Japan always send invoice data along with the KYC info.
            kycInfo.setUserInvoice(when (identity) {
                InvoiceIdentity.UserInvoiceIdentityEligible -> {
                    UserInvoice(
                        identity = identity.value,
                        registerNumber = registerNumber,
                        registerDate = registerDate,
                        registerDocUrl = registerDocUrl
                    )
                }
                // NotSelected and Ineligible send an empty invoice that carries only the identity
                // value, so register fields typed earlier are not sent.
                InvoiceIdentity.UserInvoiceIdentityNotSelected,
                InvoiceIdentity.UserInvoiceIdentityIneligible -> {
                    UserInvoice.empty().copy(identity = identity.value)
                }
            })
            submitKycInfo(kycInfo)
        } else {
            if (kycInfo.isCompleted(me).not()) {
                toastEvent.value = Event(ActionType.ToastMessage(getLocalizedString(application, "kycpage_toast_fillitall")))
            } else {
                submitKycInvoice(kycInfo)
            }
        }
    }

    fun requestDone() {
        doneEvent.value = Event(Unit)
    }

    fun refreshKyc() {
        // Lets the screen recompute submittability after it edits identity or the register fields
        // directly.
        updateSubmittable()
    }
}
