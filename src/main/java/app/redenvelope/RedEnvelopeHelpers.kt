package app.redenvelope

import androidx.fragment.app.FragmentManager
import app.purchase.PurchaseWaveBeeDialog
import app.ui.binding.FlowLayoutBinding
import com.privolor.waveradio.BaseActivity

/** Sells coins when the balance is short: signs in, offers the merchandises, and emits the purchase. */
fun PurchaseWaveBeeDialog.Companion.showDialogAndGetResults(activity: BaseActivity, fragmentManager: FragmentManager) =
    purchase(activity, fragmentManager)

// The settings panel's views, as the red envelope dialog names them
val FlowLayoutBinding.constraintLayout get() = container
val FlowLayoutBinding.pointEditText get() = input
