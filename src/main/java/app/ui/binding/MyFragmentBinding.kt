/*
 * Binds a my_fragment root, which must be a LinearLayout, and exposes its RecyclerView. Both
 * inflate overloads end in bind, which casts the root and constructs the binding. The one-argument
 * form inflates with no parent and leaves the view unattached.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the my_fragment layout. */
class MyFragmentBinding(private val rootView: LinearLayout) : ViewBinding {
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recycler_view)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Without a parent, the XML root's layout params are not applied, and the caller gets a
         * detached view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MyFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MyFragmentBinding {
            val root = inflater.inflate(R.layout.my_fragment, parent, false)
            // A null parent makes attachToParent true a no-op here.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException for a root that is not a LinearLayout; requireViewById throws
         * if recycler_view is missing.
         */
        @JvmStatic
        fun bind(view: View): MyFragmentBinding = MyFragmentBinding(view as LinearLayout)
    }
}
