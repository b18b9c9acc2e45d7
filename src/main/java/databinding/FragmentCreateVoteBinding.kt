/*
 * Exposes the fragment_create_vote views, found with requireViewById on a LinearLayout root, so a
 * missing id throws IllegalArgumentException while the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_create_vote layout: the title of a new vote, its length and the buttons. */
class FragmentCreateVoteBinding(private val rootView: LinearLayout) : ViewBinding {
    val titleEdit: EditText = rootView.requireViewById(R.id.title_edit)
    val countText: TextView = rootView.requireViewById(R.id.count_text)
    val submitButton: TextView = rootView.requireViewById(R.id.submit_button)
    val cancelButton: TextView = rootView.requireViewById(R.id.cancel_button)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCreateVoteBinding {
            // The parent only supplies layout params here; the next line decides whether it gets
            // the root.
            val root = inflater.inflate(R.layout.fragment_create_vote, parent, false)
            if (attachToParent) parent?.addView(root)
            // The cast comes after any attach, so a non-LinearLayout root may already sit in the
            // parent when ClassCastException is thrown.
            return FragmentCreateVoteBinding(root as LinearLayout)
        }
    }
}
