/*
 * Holds the views of an inflated fragment_sumit_diamond_exchange layout, each looked up once by
 * findViewById with !! when the binding is built. The one-argument inflate delegates to the
 * three-argument one with no parent, so both paths share the same inflate call and lookups.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveButton

/** View binding of layout fragment_sumit_diamond_exchange. */
class FragmentSumitDiamondExchangeBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * closeButton is typed as View, which is enough for a click listener, while submitButton keeps
     * the WaveButton type.
     */
    val closeButton: View = rootView.findViewById(R.id.closeButton)!!
    val currencyImageView: ImageView = rootView.findViewById(R.id.currencyImageView)!!
    val titleTextView: TextView = rootView.findViewById(R.id.titleTextView)!!
    val remainTextView: TextView = rootView.findViewById(R.id.remainTextView)!!
    val inputEditText: EditText = rootView.findViewById(R.id.inputEditText)!!
    val exchangeResultTextView: TextView = rootView.findViewById(R.id.exchangeResultTextView)!!
    val submitButton: WaveButton = rootView.findViewById(R.id.submitButton)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With no parent, the inflater ignores the root's layout_ attributes and the view comes
         * back detached.
         */
        fun inflate(inflater: LayoutInflater): FragmentSumitDiamondExchangeBinding = inflate(inflater, null, false)

        /**
         * A true attachToParent needs a non-null parent, because of parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSumitDiamondExchangeBinding =
            FragmentSumitDiamondExchangeBinding(inflater.inflate(R.layout.fragment_sumit_diamond_exchange, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
