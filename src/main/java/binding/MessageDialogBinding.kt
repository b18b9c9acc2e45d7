/*
 * Wraps an inflated message_dialog layout and resolves its message TextView once, on construction.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout message_dialog: a single message. */
class MessageDialogBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The !! makes construction throw NullPointerException when the layout has no message_text
     * view.
     */
    val messageText: TextView = rootView.findViewById(R.id.message_text)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent true, parent must be non-null, because it is dereferenced with !!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MessageDialogBinding =
            MessageDialogBinding(inflater.inflate(R.layout.message_dialog, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
