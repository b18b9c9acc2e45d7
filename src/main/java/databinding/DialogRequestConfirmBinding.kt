/*
 * Binds the dialog_request_confirm layout: its LinearLayout root and three WaveTextViews for
 * title, confirm and cancel, which bind checks and passes to the private constructor; every
 * inflate overload reaches bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveTextView

/** View binding of layout dialog_request_confirm: its root and the views its callers read. */
class DialogRequestConfirmBinding private constructor(
    private val rootView: LinearLayout,
    val wtvTitle: WaveTextView,
    val wtvConfirm: WaveTextView,
    val wtvCancel: WaveTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogRequestConfirmBinding = inflate(inflater, null, false)

        /**
         * Two-argument overload always attaches to the given parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DialogRequestConfirmBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogRequestConfirmBinding {
            // Inflating against parent without attaching lets it supply layout params; attaching
            // follows only on request and only if parent is non-null.
            val root = inflater.inflate(R.layout.dialog_request_confirm, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing wtv_title, wtv_confirm or wtv_cancel throws IllegalArgumentException; a
         * non-LinearLayout root throws ClassCastException first.
         */
        @JvmStatic
        fun bind(view: View): DialogRequestConfirmBinding = DialogRequestConfirmBinding(
            view as LinearLayout,
            requireNotNull(view.findViewById<WaveTextView>(R.id.wtv_title)),
            requireNotNull(view.findViewById<WaveTextView>(R.id.wtv_confirm)),
            requireNotNull(view.findViewById<WaveTextView>(R.id.wtv_cancel)),
        )
    }
}
