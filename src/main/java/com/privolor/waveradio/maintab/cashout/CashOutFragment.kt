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
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The cash-out page: the diamonds that can be cashed out, the cash-out panel, KYC and the records. */
class CashOutFragment : BaseFragment() {

    companion object {
        fun newInstance() = CashOutFragment()
    }

    private val viewModel: CashOutViewModel by viewModel()
    private val mainTabView: FragmentHost2 by FragmentActivityProvider(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_cash_out, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar)!!.run {
            title = getLocalizedString(requireContext(), "cashoutpage_title")
            setNavigationOnClickListener { mainTabView.onBackPressed() }
        }
        val amountText = view.findViewById<TextView>(R.id.amountText)!!
        val gemText = view.findViewById<TextView>(R.id.gemText)!!
        val cashOutButton = view.findViewById<TextView>(R.id.cashOutButton)!!
        val kycButton = view.findViewById<TextView>(R.id.kycButton)!!
        val recordButton = view.findViewById<TextView>(R.id.recordButton)!!
        cashOutButton.text = getLocalizedString(requireContext(), "cashoutpage_btn_cashout")
        recordButton.text = getLocalizedString(requireContext(), "cashoutpage_btn_record")
        recordButton.setOnClickListener { mainTabView.replaceFragment(CashOutRecordsFragment.create(), true) }
        viewModel.cashOut.observe(viewLifecycleOwner) { cashOut ->
            amountText.text = "${cashOut.currency} ${cashOut.cashableAmount.formatInt()}"
            gemText.text = cashOut.cashableGemCount.formatInt()
            cashOutButton.isEnabled = cashOut.isCashOutEnabled()
            kycButton.text = getLocalizedString(requireContext(), if (cashOut.isKycCompleted()) "kycpage_title" else "cashoutpage_btn_kyc")
            kycButton.setOnClickListener {
                mainTabView.replaceFragment(KycFragment.newInstance(cashOut.isKycCompleted(), false), true)
            }
            cashOutButton.setOnClickListener {
                CashOutPanelDialogFragment.newInstance(cashOut).showPanel(childFragmentManager)
                    .subscribe { viewModel.loadCashOut() }
                    .addTo(disposables)
            }
        }
        viewModel.loadCashOut()
    }
}
