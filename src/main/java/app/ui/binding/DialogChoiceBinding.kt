/*
 * Finds the two choice texts once, as the binding is built; inflate makes the view and the binding
 * together.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the dialog_choice layout: two choices, one above the other. */
class DialogChoiceBinding(private val rootView: View) : ViewBinding {
    /**
     * The !! turns a missing id into a NullPointerException here.
     */
    val firstChoice: TextView = rootView.findViewById(R.id.first_choice)!!
    val secondChoice: TextView = rootView.findViewById(R.id.second_choice)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogChoiceBinding(inflater.inflate(R.layout.dialog_choice, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
