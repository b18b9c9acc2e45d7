/*
 * Exposes the dialog_purchase_wave_bee views, found by id with !! when the binding is built: the
 * close button, the coin balance texts, the time-limit bonus banner with its countdown, a scroll
 * view holding seven purchase items, and the jp hint group. inflate is the only way in.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.billing.PurchaseItemView
import com.privolor.waveradio.util.customview.PurchaseCountdownView

/** View binding of layout dialog_purchase_wave_bee: the coin packs, the balance, the time bonus banner and the Japan notice. */
class DialogPurchaseWaveBeeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Every lookup is forced with !!, so a layout missing any of these ids throws
     * NullPointerException during construction.
     */
    val contentLayout: ConstraintLayout = rootView.findViewById(R.id.content_layout)!!
    val closeBtn: ImageView = rootView.findViewById(R.id.close_btn)!!
    val coinAmountText: TextView = rootView.findViewById(R.id.coin_amount_text)!!
    val myCoinTextView: TextView = rootView.findViewById(R.id.my_coin_text_view)!!
    val bannerGroup: View = rootView.findViewById(R.id.banner_group)!!
    val timeLimitBonusContainer: View = rootView.findViewById(R.id.time_limit_bonus_container)!!
    val leftImageView: ImageView = rootView.findViewById(R.id.left_image_view)!!
    val rightImageView: ImageView = rootView.findViewById(R.id.right_image_view)!!
    val countdownView: PurchaseCountdownView = rootView.findViewById(R.id.countdown_view)!!
    val svContent: ScrollView = rootView.findViewById(R.id.sv_content)!!
    /**
     * Seven PurchaseItemView slots, item_a to item_g; the binding fixes their number, so a new
     * pack needs both a layout view and a property here.
     */
    val itemA: PurchaseItemView = rootView.findViewById(R.id.item_a)!!
    val itemB: PurchaseItemView = rootView.findViewById(R.id.item_b)!!
    val itemC: PurchaseItemView = rootView.findViewById(R.id.item_c)!!
    val itemD: PurchaseItemView = rootView.findViewById(R.id.item_d)!!
    val itemE: PurchaseItemView = rootView.findViewById(R.id.item_e)!!
    val itemF: PurchaseItemView = rootView.findViewById(R.id.item_f)!!
    val itemG: PurchaseItemView = rootView.findViewById(R.id.item_g)!!
    val jpHintGroup: View = rootView.findViewById(R.id.jp_hint_group)!!
    val jpSubHintTitleText: TextView = rootView.findViewById(R.id.jp_sub_hint_title_text)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Here a true attachToParent with a null parent throws through parent!!, instead of
         * skipping the add as the ?. form does.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogPurchaseWaveBeeBinding =
            DialogPurchaseWaveBeeBinding(inflater.inflate(R.layout.dialog_purchase_wave_bee, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
