/*
 * Binds a popup_pay_to_use root, which must be a LinearLayout, and looks up its icon, three texts
 * and two actions at construction. inflate inflates against the optional parent, attaches by hand
 * when asked, then casts and constructs. There is no separate bind, so an already inflated view is
 * wrapped through the constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the popup_pay_to_use layout: what paying for the sofa seats gives, and the buttons to pay or not. */
class PopupPayToUseBinding(private val rootView: LinearLayout) : ViewBinding {
    val icon: ImageView = rootView.requireViewById(R.id.icon)
    val titleText: TextView = rootView.requireViewById(R.id.title_text)
    val contentText: TextView = rootView.requireViewById(R.id.content_text)
    val hintText: TextView = rootView.requireViewById(R.id.hint_text)
    /**
     * Both actions are typed TextView, not Button.
     */
    val payBtn: TextView = rootView.requireViewById(R.id.pay_btn)
    val gotItBtn: TextView = rootView.requireViewById(R.id.got_it_btn)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PopupPayToUseBinding {
            val root = inflater.inflate(R.layout.popup_pay_to_use, parent, false)
            // A null parent makes attaching a no-op.
            if (attachToParent) parent?.addView(root)
            // Attaching happens before this cast, so a root that is not a LinearLayout is already
            // added to parent when ClassCastException is thrown.
            return PopupPayToUseBinding(root as LinearLayout)
        }
    }
}
