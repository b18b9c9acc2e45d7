/*
 * Shows a full-screen panel where the user picks a cash-out amount within bounds taken from a
 * CashOutDto passed in the arguments, then submits it through UserRepository. onCreate reads the
 * DTO, and onViewCreated wires the picker and the click handlers. The picker writes the shared
 * amount field and toggles the submit view. Submitting checks KYC, posts the amount behind a
 * loading dialog, and maps domain error codes to toasts. showPanel hands callers a subject that
 * emits once and completes when the dialog is dismissed.
 */
package com.privolor.waveradio.maintab.cashout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.binding.CashOutBinding
import app.bindingadapters.StringResolver
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.cashout.CashOutDto
import com.privolor.waveradio.util.customview.CashOutPicker
import com.privolor.waveradio.util.customview.CenteredDialog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import toast.ToastEvent.ActionType
import toast.ToastEvent.ActionType.DialogParams
import toast.ToastEvent.ActionType.ToastMessage
import app.util.TextViewStyles
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.throttleClicks
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class CashOutPanelDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreate from the arguments; reading it before that throws.
     */
    private lateinit var cashOutDto: CashOutDto
    /**
     * Emits a single Unit and then completes in onDismiss; a PublishSubject does not replay, so
     * subscribers must attach before dismissal.
     */
    private val dismissSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    private val domainExceptionParser: DomainExceptionParser = get()
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val loadingDialog by lazy { CenteredDialog(requireContext()) }
    /**
     * Latest value from the picker; it stays 0 until the picker emits.
     */
    private var amount =0

    companion object{
        private const val BUNDLE_KEY_CASH_OUT = "bundle_key_cash_out"

        fun newInstance(cashOutDto: CashOutDto): CashOutPanelDialogFragment {
            return CashOutPanelDialogFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(BUNDLE_KEY_CASH_OUT, cashOutDto)
                }
            }
        }

        /**
         * Yields null when the bundle is null or has no DTO under the key.
         */
        fun cashOutFromArgs(arg: Bundle?): CashOutDto? = arg?.getParcelable(BUNDLE_KEY_CASH_OUT)
    }

    private val userService: UserRepository by inject()

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    private fun isJapanRegion(): Boolean {
        // A missing user model or current user counts as not Japan.
        return getUserModel()?.currentUser?.isStreamerRegionAtJapan() ?: false
    }

    private fun dismissOnClick(){
        dismiss()
    }

    private fun onCashOutClicked(){
        // Without completed KYC no request is sent; the user only sees a toast.
        if (cashOutDto.isKycCompleted()) {
            requestCashOut()
        } else if (!cashOutDto.isKycCompleted()) {
            val message = requireContext().getLocalizedString("cashoutpage_toast_nokyc")
            showToast(ActionType.ToastMessage(message))
        }
    }

    private fun requestCashOut(){
        // The loading dialog is dismissed on both the error path and the success path.
        loadingDialog.show()
        userService.postCashOut(
                    amount
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeBy({ error: Throwable ->
                    loadingDialog.dismiss()
                    // If the error can't be parsed, the code is null and the generic retry toast
                    // is shown; only two codes get their own messages.
                    when (domainExceptionParser.parse(error)?.code) {
                        WaveDomainErrorCode.CheckWithUserAgency -> showToast(ToastMessage(requireContext().getLocalizedString("cashoutpage_toast_error_agency")))
                        WaveDomainErrorCode.EmptyBirthDay -> showToast(ToastMessage(requireContext().getLocalizedString("kyc_birthday_toast")))
                        else -> showToast(ToastMessage(requireContext().getLocalizedString("toast_errortryagain")))
                    }
                },
                { _: Unit ->
                    val message = requireContext().getLocalizedString("cashoutpage_toast_done")
                    // On success a gold-panel dialog is shown, then both the loading dialog and
                    // this panel close, which also fires dismissSubject.
                    showToast(DialogParams(R.drawable.ic_panel_gold, message))
                    loadingDialog.dismiss()
                    dismiss()
                }
            ).addTo(disposables)
    }
    fun showPanel(fragmentManager: FragmentManager): PublishSubject<Unit>{
        // Shows the dialog under a fixed tag and returns the dismissal subject so the caller can
        // react once the panel closes.
        show(fragmentManager,"CashOutPanelDialogFragment")
        return dismissSubject
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments dismiss the panel and return early, so nothing else in onCreate runs.
        cashOutDto = cashOutFromArgs(arguments) ?: kotlin.run {
            dismiss()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = CashOutBinding.inflate(inflater, container,false)
        // Stores the binding so that onViewCreated can read it back as typedBinding.
        this.setBinding(binding)
        return binding.root
    }

    override fun shouldUseNoLimitsLayout(): Boolean {
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal path, whether that is the close icon, a successful cash-out or a
        // system dismissal.
        dismissSubject.onNext(Unit)
        dismissSubject.onComplete()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = (typedBinding as CashOutBinding)
        //LISTENERS
        b.iconImage.throttleClicks().subscribe {
            dismissOnClick()
        }.addTo(disposables)

        b.amountText.throttleClicks().subscribe {
            onCashOutClicked()
        }.addTo(disposables)

        // The region picks both the footer hint key and the title key.
        val footerText = if(isJapanRegion()){
            StringResolver.getLocalizedString(requireContext(), "cashoutpage_cashoutpanel_hint_jp")
        } else {
            StringResolver.getLocalizedString(requireContext(), "cashoutpage_cashoutpanel_hint")
        }
        b.footerText.text = footerText

        val titleId = if(isJapanRegion()){
            "cashoutpage_cashoutpanel_title_in"
        } else {
            "cashoutpage_cashoutpanel_title_id"
        }
        // The DTO's currency is filled into the localized title.
        TextViewStyles.setFormattedText(b.titleText,titleId, cashOutDto.currency)
        // The picker is bounded by the cash-out threshold and the cashable amount, stepping by the
        // DTO's interval.
        b.cashOutPicker.config = (
            CashOutPicker.PickerConfig(
                minThreshold = cashOutDto.cashOutThreshold,
                maxThreshold = cashOutDto.cashableAmount,
                interval = cashOutDto.cashOutInterval
            )
        )
        b.cashOutPicker.amountChange.subscribe {
            amount = it
            // Submit is enabled only at or above the threshold; with a threshold of 100, an amount
            // of 50 disables it and 100 enables it.
            b.amountText.isEnabled = it >= cashOutDto.cashOutThreshold
        }.addTo(disposables)
    }
}
