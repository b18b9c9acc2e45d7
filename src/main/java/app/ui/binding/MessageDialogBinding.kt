/*
 * Wraps a dialog_message root of any View type and looks up its five views once, at construction.
 * inflate creates the root, adds it to parent when asked, then builds the binding from it.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the dialog_message layout: title, content, confirm and cancel buttons, and a close button. */
class MessageDialogBinding(private val rootView: View) : ViewBinding {
    /**
     * findViewById returns null for an absent id, so each !! turns a missing view into a
     * NullPointerException at construction rather than a null field later.
     */
    val closeBtn: View = rootView.findViewById(R.id.close_btn)!!
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)!!
    val tvContent: TextView = rootView.findViewById(R.id.tv_content)!!
    val tvConfirm: TextView = rootView.findViewById(R.id.tv_confirm)!!
    val tvCancel: TextView = rootView.findViewById(R.id.tv_cancel)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MessageDialogBinding(inflater.inflate(R.layout.dialog_message, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
