package purchase

import androidx.fragment.app.FragmentManager
import app.purchase.PurchaseWaveBeeDialog
import com.privolor.waveradio.BaseRadioActivity
import io.reactivex.Single

/** The coin purchase that a screen asks for when the user has too few coins. */
object PurchaseBeeDialog {
    /** [productId] is null when the purchase went through, else it names why it did not. */
    class Result(val productId: String?)

    fun requestPurchase(activity: BaseRadioActivity, fragmentManager: FragmentManager): Single<Result> =
        PurchaseWaveBeeDialog.purchase(activity, fragmentManager).firstOrError()
            .map { Result(it.error?.javaClass?.simpleName) }
}
