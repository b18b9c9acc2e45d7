/*
 * Wraps an inflated fragment_deco view and looks up its RecyclerView once, when the binding is
 * built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the fragment_deco layout: the list of one deco tab. */
class FragmentDecoBinding(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The parent is passed so the root's layout attributes resolve against it. attachToRoot is
         * false so that the returned view stays the layout root, and any attaching is done through
         * addView.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentDecoBinding(inflater.inflate(R.layout.fragment_deco, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
