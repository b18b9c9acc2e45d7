/*
 * Holds the views of an inflated search_panel tree, among them a WaveEditTextView input and a
 * RecyclerView, each looked up once when the binding is built. inflate creates the tree, attaches
 * it only on request and passes its root to the constructor.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.edit_text.WaveEditTextView

/** Binds the search_panel layout: a close icon, title and text, a name input and a list of choices under its title. */
class SearchPanelBinding(private val rootView: View) : ViewBinding {
    val icon: ImageView = rootView.findViewById(R.id.icon)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvContent: TextView = rootView.findViewById(R.id.tv_content)
    val inputView: WaveEditTextView = rootView.findViewById(R.id.input_view)
    val tvGenderTitle: TextView = rootView.findViewById(R.id.tv_gender_title)
    val list: RecyclerView = rootView.findViewById(R.id.list)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * A null parent is allowed when attachToParent is false. With attachToParent true, a null
         * parent makes the !! throw.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SearchPanelBinding(inflater.inflate(R.layout.search_panel, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
