package app.purchase

import com.privolor.waveradio.BaseRadioActivity
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/** Opens the top-up dialog, e.g. after a purchase failed for want of balance. */
fun BaseRadioActivity.observePurchaseDone() {
    PurchaseWaveBeeDialog.purchase(this, supportFragmentManager)
        .subscribeBy(onError = { Timber.e(it) })
        .addTo(disposables)
}
