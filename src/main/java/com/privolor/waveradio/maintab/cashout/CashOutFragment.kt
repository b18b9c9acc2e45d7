/*
 * Shows the cash-out page from the view model's cash-out data. Each emission refills the amount,
 * the diamond count and the buttons, and `loadCashOut` is first called after the observer is set.
 * A tap on cash out first works out whether invoice details must be filled in; only streamers
 * whose region is Japan trigger a KYC lookup through the user repository. That leads either to a
 * confirm dialog and then the KYC form, or to the cash-out panel, whose completion reloads the
 * data. Every Rx subscription, including the nested ones, is added to `disposables`.
 */
package com.privolor.waveradio.maintab.cashout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.BaseFragment
import app.bindingadapters.FragmentActivityProvider
import app.cashout.KycFragment
import app.chat.FragmentHost2
import app.util.formatInt
import app.util.getLocalizedString
import cashout.CashOutViewModel
import cashout2.CashOutRecordsFragment
import com.privolor.waveradio.R
import io.reactivex.rxkotlin.addTo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.view.isVisible
import app.DialogResult
import app.util.getUserModel
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.cashout.CashOutDto
import com.privolor.waveradio.dto.cashout.ContractStatus
import com.privolor.waveradio.dto.cashout.InvoiceStatus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The cash-out page: the diamonds that can be cashed out, the cash-out panel, KYC, the contract and the records. */
class CashOutFragment : BaseFragment() {

    companion object {
        fun newInstance() = CashOutFragment()
    }

    /**
     * Scoped to this fragment, so a new fragment instance gets a new view model.
     */
    private val viewModel: CashOutViewModel by viewModel()
    /**
     * Every navigation on this page goes through this host: back, records, and the KYC form.
     */
    private val mainTabView: FragmentHost2 by FragmentActivityProvider(this)
    private val userRepository: UserRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cash_out, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back in the toolbar is delegated to the host's `onBackPressed`, not to the activity.
        view.findViewById<Toolbar>(R.id.toolbar)!!.run {
            title = getLocalizedString(requireContext(), "cashoutpage_title")
            setNavigationOnClickListener { mainTabView.onBackPressed() }
        }
        val amountText = view.findViewById<TextView>(R.id.amountText)!!
        val gemText = view.findViewById<TextView>(R.id.gemText)!!
        val cashOutButton = view.findViewById<TextView>(R.id.cashOutButton)!!
        val kycButton = view.findViewById<TextView>(R.id.kycButton)!!
        val recordButton = view.findViewById<TextView>(R.id.recordButton)!!
        val contractButton = view.findViewById<TextView>(R.id.contractButton)!!
        contractButton.text = getLocalizedString(requireContext(), "cashoutpage_btn_contract")
        cashOutButton.text = getLocalizedString(requireContext(), "cashoutpage_btn_cashout")
        recordButton.text = getLocalizedString(requireContext(), "cashoutpage_btn_record")
        recordButton.setOnClickListener { mainTabView.replaceFragment(CashOutRecordsFragment.create(), true) }
        // The listeners are set again on every emission, so a tap always acts on the latest
        // cash-out data rather than on the data from the first load.
        viewModel.cashOut.observe(viewLifecycleOwner) { cashOut ->
            amountText.text = "${cashOut.currency} ${cashOut.cashableAmount.formatInt()}"
            gemText.text = cashOut.cashableGemCount.formatInt()
            cashOutButton.isEnabled = cashOut.isCashOutEnabled()
            // The label is "kycpage_title" when KYC is completed and "cashoutpage_btn_kyc"
            // otherwise, but both labels open the same form.
            kycButton.text = getLocalizedString(requireContext(), if (cashOut.isKycCompleted()) "kycpage_title" else "cashoutpage_btn_kyc")
            kycButton.setOnClickListener {
                // The second argument is false here, while `openCashOut` passes true for the
                // invoice path.
                mainTabView.replaceFragment(KycFragment.newInstance(cashOut.isKycCompleted(), false), true)
            }
            cashOutButton.setOnClickListener { openCashOut(cashOut) }
            // A streamer without a contract asks for one to sign here
            contractButton.isVisible = cashOut.contractStatus == ContractStatus.NO_CONTRACT
            contractButton.setOnClickListener { viewModel.signContract() }
        }
        // The request is sent after the observer is registered; its result reaches the page only
        // through `viewModel.cashOut`.
        viewModel.loadCashOut()
    }

    /** Opens the cash-out panel; a streamer in Japan whose invoice details are blank or sent back is first asked to
     *  fill them in, which opens the KYC form at its invoice block. */
    private fun openCashOut(cashOut: CashOutDto) {
        // Cases: no current user, or a region other than Japan, gives `false` without a request.
        // Otherwise the result is true only for status `Unfilled` or `Rejected`; a null invoice
        // info gives null, which is not in the list, so false. An error also gives false, so a
        // failed lookup falls through to the panel.
        val invoiceToFill = if (getUserModel().currentUser?.isStreamerRegionAtJapan() != true) Single.just(false)
        else userRepository.getKycInfo().map { it.userInvoiceInfo?.status in listOf(InvoiceStatus.Unfilled, InvoiceStatus.Rejected) }
            .onErrorReturnItem(false)
        // Results come back on the main thread because they show dialogs and replace fragments.
        // Only `DialogResult.Confirm` leads to the KYC form; any other dialog result does nothing.
        // Each emission of the panel's stream triggers `loadCashOut`, so the amounts refresh after
        // a cash-out.
        invoiceToFill.observeOn(AndroidSchedulers.mainThread()).subscribe { toFill ->
            if (toFill) InvoiceDialogFragment.newInstance().showForResult(childFragmentManager)
                .filter { it == DialogResult.Confirm }
                .subscribe { mainTabView.replaceFragment(KycFragment.newInstance(cashOut.isKycCompleted(), true), true) }
                .addTo(disposables)
            else CashOutPanelDialogFragment.newInstance(cashOut).showPanel(childFragmentManager)
                .subscribe { viewModel.loadCashOut() }
                .addTo(disposables)
        }.addTo(disposables)
    }
}
