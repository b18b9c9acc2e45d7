package com.privolor.waveradio.billing

import androidx.fragment.app.FragmentManager
import app.purchase.PurchaseWaveBeeDialog
import com.privolor.waveradio.BaseActivity

object BillingController {
    /** Signs in if needed, then offers the points products; emits the purchase's result. */
    fun purchaseThenShowResult(activity: BaseActivity, fragmentManager: FragmentManager) =
        PurchaseWaveBeeDialog.purchase(activity, fragmentManager)
}
