/*
 * Runs a phone-number sign-in screen: the user picks a country code, requests an SMS code, and
 * confirms it to get a LoginInfo that is handed back to the caller as the activity result. Sending
 * the code stores the response in smsLoginResponse, and confirming reads its requestId. Two flags,
 * isCountingDown and isCodeExpired, tie the button states to that flow. The confirm path tries
 * bindSms first and falls back to smsLogin for some error codes. An account that can be restored
 * is returned as a RestoreInfo extra instead of a LoginInfo.
 */
package com.privolor.waveradio.signin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.analytics2.FirebaseEventLogger
import app.analytics4.WavePhoneLoginCompleteEvent
import app.analytics4.WavePhoneLoginEvent
import app.AuthConfig
import app.bindingadapters.TempoClock
import common.runAction
import common.setupView
import app.ui.binding.InputFormBinding
import app.display.DisplayUtil
import app.util.getFormattedString
import app.util.getLocalizedString
import logging.Logger
import toast.ToastEvent
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.dto.LoginInfo
import com.privolor.waveradio.dto.SmsLoginResponseDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding3.view.clicks

/**
 * Builds the whole UI in onCreate from reactive click streams; both subscriptions are added to the
 * inherited disposables.
 */
class SmsLoginActivity : BaseRadioActivity() {
    companion object {
        /**
         * The region is stored under the same key that the lazy region property reads, so callers
         * must start this activity through this method or region will fail requireNotNull.
         */
        fun newIntent(context: Context, region: UserDto.StreamerRegion): Intent {
            return Intent(context, SmsLoginActivity::class.java)
                .putExtra("STREAMER_REGION_KEY", region)
        }
    }

    private fun showErrorToast(errorKey: String) {
        showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString(context = this, key = errorKey)))
    }

    /**
     * Packs the dialog config and the pending requestId and code into a RestoreInfo; only called
     * when smsLogin fails with UserCouldBeRestored, so the caller can offer to restore the
     * account.
     */
    private fun buildRestoreInfo(requestId: String, verificationCode: String): SignInViewModel.RestoreInfo =
        SignInViewModel.RestoreInfo(
            config = GeneralAnnouncementDialogFragment.Companion.Config(
                title = getLocalizedString(context = application, key = "delete_account_popup_confirm"),
                okButtonText = getLocalizedString(context = application, key = "delete_account_popup_confirm_yes"),
                enableSkipButton = true,
                skipButtonText = getLocalizedString(context = application, key = "delete_account_popup_confirm_no"),
                okButtonLayoutParams = Pair(
                    -1,
                    DisplayUtil.dpToPx(dp = 36),
                ),
                containerPadding = Pair(
                    DisplayUtil.dpToPx(dp = 52),
                    DisplayUtil.dpToPx(dp = 52),
                ),
            ),
            provider = AuthConfig.SocialLoginProvider.Phone,
            null,
            requestId = requestId,
            verificationCode = verificationCode,
        )

    /**
     * Inflated on first access, which is setContentView in onCreate; every listener and
     * onActivityResult then share this same instance.
     */
    private val formBinding: InputFormBinding by lazy {
        InputFormBinding.inflate(layoutInflater)
    }

    private val loginRepository: LoginRepository by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    private val domainExceptionParser: DomainExceptionParser by inject()
    private val firebaseEventLogger: FirebaseEventLogger by inject()
    /**
     * Throws on first access if the extra is missing or is not a StreamerRegion.
     */
    private val region: UserDto.StreamerRegion by lazy {
        requireNotNull(intent.getSerializableExtra("STREAMER_REGION_KEY") as? UserDto.StreamerRegion)
    }

    /**
     * Assigned from region in onCreate before any listener can read it, and overwritten by a
     * picker result; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var countryId: String
    private lateinit var countryCode: String
    /**
     * Null until the first successful SMS request; each later success replaces it, so confirming
     * always uses the most recent requestId.
     */
    private var smsLoginResponse: SmsLoginResponseDto? = null
    /**
     * True from a successful send until its countdown completes; the phone TextWatcher checks it
     * so typing cannot re-enable the send button mid-countdown.
     */
    private var isCountingDown = false
    /**
     * Set true on SmsCodeTimeout and cleared by the next successful send. The confirm button's
     * state only changes on a text edit or in the timeout branch.
     */
    private var isCodeExpired = false

    /**
     * The requestCode is not checked: any RESULT_OK result whose two extras are both non-blank
     * replaces the country and relabels the field, and anything else keeps the current values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val updatedCountryCode = data?.extras?.getString("RESULT_CODE_KEY")
        val updatedCountryId = data?.extras?.getString("RESULT_COUNTRY_ID_KEY")
        if (resultCode == Activity.RESULT_OK &&
            !updatedCountryCode.isNullOrBlank() &&
            !updatedCountryId.isNullOrBlank()
        ) {
            countryCode = updatedCountryCode
            countryId = updatedCountryId
            formBinding.label.text = "$countryId ($countryCode)"
        }
    }

    /**
     * Sets the default country from region, then wires the two input watchers, the country picker,
     * the send-code stream and the confirm stream.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        with(formBinding) {
            super.onCreate(savedInstanceState)
            setContentView(root)
            runAction { root.setupView() }
            firebaseEventLogger.logAnalyticEvent(WavePhoneLoginEvent)
            toolbar.setNavigationOnClickListener { finish() }
            // TH and JP each map to their own id and prefix, and every other region falls back to
            // the TW values; the label then reads, for example, "JP (+81)".
            countryId = when (region) {
                UserDto.StreamerRegion.TH -> "TL"
                UserDto.StreamerRegion.JP -> "JP"
                else -> "TW"
            }
            countryCode = when (region) {
                UserDto.StreamerRegion.TH -> "+66"
                UserDto.StreamerRegion.JP -> "+81"
                else -> "+886"
            }
            label.text = "$countryId ($countryCode)"
            inputField.hint = getLocalizedString(this@SmsLoginActivity, key = "login_phone_number")
            inputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // Intentionally left empty because there is no pre-processing required before the text changes
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Intentionally left empty because there is no additional processing needed after the text changes
                }

                override fun afterTextChanged(editable: Editable?) {
                    // cancelButton here sends the SMS request, so it is enabled only with a
                    // non-blank number and no countdown running.
                    cancelButton.isEnabled = !isCountingDown && !editable.isNullOrBlank()
                }
            })
            secondInputField.hint = getLocalizedString(this@SmsLoginActivity, key = "login_phone_verify")
            secondInputField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    // Intentionally left empty because there is no pre-processing required before the text changes
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Intentionally left empty because there is no additional processing needed after the text changes
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Enabled only at exactly six characters: "12345" gives 5 and stays disabled,
                    // "123456" enables unless the code has been marked expired.
                    confirmButton.isEnabled = (editable?.length ?: 0) == 6 && !isCodeExpired
                }
            })
            formBinding.label.setOnClickListener {
                // The picker result arrives in onActivityResult, which applies it without looking
                // at the request code 10.
                startActivityForResult(SmsCountryCodeActivity.createIntent(this@SmsLoginActivity, region), 10)
            }

            // Each click sends one request. The button is disabled first so no second click can
            // arrive while the request is in flight.
            cancelButton.clicks()
                .flatMapMaybe {
                    cancelButton.isEnabled = false
                    loginRepository.requestSmsLogin(
                        countryCode = countryCode,
                        phoneNumber = inputField.text.toString(),
                    )
                        .doAfterSuccess { info ->
                            this@SmsLoginActivity.smsLoginResponse = info
                            // The code field becomes usable only once a code has actually been
                            // sent.
                            secondInputField.isEnabled = true
                            this@SmsLoginActivity.isCodeExpired = false
                        }
                        .toMaybe()
                        .onErrorResumeNext { error: Throwable ->
                            cancelButton.isEnabled = true
                            // Only two error codes get specific toasts, and any other or
                            // unparsable error shows the generic server message.
                            val domainException = domainExceptionParser.parse(throwable = error)
                            val errorKey = when (domainException?.code) {
                                WaveDomainErrorCode.SmsSendReachLimit -> "login_phone_duplicate_toast"

                                WaveDomainErrorCode.WrongPhoneFormat -> "login_phone_toast"

                                else -> "error_server"
                            }
                            showErrorToast(errorKey = errorKey)
                            // Turning the error into an empty Maybe keeps the click stream alive
                            // for the next tap, and no countdown starts because nothing is
                            // emitted.
                            Maybe.empty()
                        }
                }
                .doAfterNext { isCountingDown = true }
                .flatMap { info ->
                    // Refresh the countdown label every half second until the code expires
                    Observable.interval(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .takeUntil { it ->
                            TempoClock.getInstant().toEpochMilli() >= info.expiredAt.time
                        }
                        .doAfterNext { _ ->
                            cancelButton.text = "${getLocalizedString(this@SmsLoginActivity, key = "login_phone_btn")} ( ${
                                getFormattedString(this@SmsLoginActivity, key = "login_phone_countdown",
                                    *arrayOf(
                                        ((info.expiredAt.time - TempoClock.getInstant().toEpochMilli()) / 1000).toString()
                                    )
                                )
                            })"
                        }.doOnComplete {
                            // Runs when takeUntil completes. takeUntil still emits the tick that
                            // reaches expiredAt, so the label is updated once more before this
                            // resets it to the plain button text.
                            isCountingDown = false
                            cancelButton.isEnabled = true
                            cancelButton.text = getLocalizedString(this@SmsLoginActivity, key = "login_phone_btn")
                        }
                        .onErrorResumeNext { throwable: Throwable -> Observable.empty<Long>() }
                }
                .subscribeBy()
                .addTo(disposables)

            // Works only with the stored send response. A LoginInfo emitted by any branch reaches
            // subscribeBy, and every failure path returns an empty Maybe so the stream survives.
            confirmButton.clicks()
                .flatMapMaybe {
                    smsLoginResponse?.let { info ->
                        val requestId = info.requestId
                        val verificationCode = formBinding.secondInputField.text.toString()
                        // First tries to bind the phone to the current account. The typed
                        // verification code is passed as `smsCode`.
                        loginRepository.bindSms(requestId = info.requestId, smsCode = formBinding.secondInputField.text.toString())
                            .toMaybe()
                            .onErrorResumeNext { domainException: Throwable ->
                                val error = domainExceptionParser.parse(throwable = domainException)
                                // bindSms failing does not end the attempt: the parsed domain code
                                // decides whether to fall back to smsLogin, reset the input, or
                                // just show a toast.
                                when (error?.code) {
                                    // When the phone is already bound, the same requestId and code
                                    // are reused to log in with smsLogin instead of binding.
                                    WaveDomainErrorCode.CredentialAlreadyBound, WaveDomainErrorCode.UserAlreadyBoundToProvider -> {
                                        loginRepository.smsLogin(requestId = requestId, smsCode = verificationCode).toMaybe()
                                            .doOnSuccess {
                                                // The completion event is logged only on this
                                                // fallback path, not when bindSms itself succeeds or
                                                // in the AuthorizationContentError branch.
                                                firebaseEventLogger.logAnalyticEvent(WavePhoneLoginCompleteEvent)
                                            }
                                            .onErrorResumeNext { it: Throwable ->
                                                val restoreException = domainExceptionParser.parse(throwable = it)
                                                // A restorable account ends the screen with
                                                // RESTORE_INFO_KEY instead of LOGIN_INFO_KEY;
                                                // setResult must come before finish so the caller
                                                // receives it.
                                                if (restoreException?.code == WaveDomainErrorCode.UserCouldBeRestored) {
                                                    val restoreInfo =
                                                        buildRestoreInfo(
                                                            requestId = requestId,
                                                            verificationCode = verificationCode,
                                                        )
                                                    setResult(
                                                        Activity.RESULT_OK,
                                                        Intent().putExtra("RESTORE_INFO_KEY", restoreInfo),
                                                    )
                                                    finish()
                                                } else {
                                                    showErrorToast(errorKey = "error_server")
                                                }
                                                // Returning empty means subscribeBy never runs, so
                                                // the restore result set above is not overwritten by
                                                // a login result.
                                                Maybe.empty()
                                            }
                                    }

                                    WaveDomainErrorCode.WrongSmsCode -> {
                                        showErrorToast(errorKey = "login_phone_wrong_code_toast")
                                        // Clearing the text fires the watcher with length 0, which
                                        // disables the confirm button until a new six-digit code
                                        // is typed.
                                        formBinding.secondInputField.setText("")
                                        Maybe.empty()
                                    }

                                    WaveDomainErrorCode.SmsCodeTimeout -> {
                                        showErrorToast(errorKey = "login_phone_timeout_toast")
                                        // The flag alone would not disable the button because no
                                        // text change follows, so the button is disabled directly
                                        // here as well.
                                        this@SmsLoginActivity.isCodeExpired = true
                                        formBinding.confirmButton.isEnabled = false
                                        Maybe.empty()
                                    }

                                    WaveDomainErrorCode.SmsRetryReachLimit -> {
                                        showErrorToast(errorKey = "login_phone_10times_toast")
                                        Maybe.empty()
                                    }

                                    // Also falls back to smsLogin with the same requestId and
                                    // code, but logs no completion event and, on failure, shows a
                                    // toast only when the account cannot be restored.
                                    WaveDomainErrorCode.AuthorizationContentError -> {
                                        loginRepository.smsLogin(
                                            requestId = requestId,
                                            smsCode = verificationCode,
                                        )
                                            .toMaybe()
                                            .onErrorResumeNext { it: Throwable ->
                                                val restoreException = domainExceptionParser.parse(throwable = it)
                                                if (restoreException?.code == WaveDomainErrorCode.UserCouldBeRestored) {
                                                    Logger.log("Could Restore!!!!")
                                                } else {
                                                    showErrorToast(errorKey = "error_server")
                                                }
                                                Maybe.empty()
                                            }
                                    }

                                    else -> {
                                        showErrorToast(errorKey = "error_server")
                                        Maybe.empty()
                                    }
                                }
                            }
                    } ?: run {
                        // Confirming before any code was sent has no requestId to use; the
                        // explicit LoginInfo type lets this branch match the type of the non-null
                        // branch.
                        showErrorToast(errorKey = "error_server")
                        Maybe.empty<LoginInfo>()
                    }
                }
                .subscribeBy { loginInfo ->
                    setResult(Activity.RESULT_OK, Intent().putExtra("LOGIN_INFO_KEY", loginInfo))
                    // Reached only when bindSms or one of the smsLogin fallbacks succeeds; the
                    // caller reads the LoginInfo from LOGIN_INFO_KEY.
                    finish()
                }
                .addTo(disposables)
        }
    }
}
