package app.live.room

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.purchase.PurchaseWaveBeeDialog
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.api.user.UserRepository
import org.koin.core.context.GlobalContext

/** The coins the signed-in user has. */
fun UserRepository.getMyBalance() = GlobalContext.get().get<UserApiSource>().getMyBalance()

/** Sells coins: signs in, offers the merchandises, and emits the purchase. */
fun PurchaseWaveBeeDialog.Companion.showForResult(activity: BaseActivity, fragmentManager: FragmentManager) =
    purchase(activity, fragmentManager)

/** The dialog's view binding. */
fun BaseDialogFragment.binding(): ViewBinding = typedBinding()

/** The same single on RxJava 3. */
fun <T : Any> io.reactivex.Single<T>.toV3(): io.reactivex.rxjava3.core.Single<T> = io.reactivex.rxjava3.core.Single.create { emitter ->
    val subscription = subscribe(emitter::onSuccess, emitter::onError)
    emitter.setCancellable(subscription::dispose)
}

// The extend-time dialog's buttons, as the dialog names them
val app.ui.binding.DialogTextBinding.extendBtn get() = detailView
val app.ui.binding.DialogTextBinding.noNeedBtn get() = footerView
