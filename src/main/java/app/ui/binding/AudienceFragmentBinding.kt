/*
 * Binds audience_fragment, a LinearLayout root holding a RecyclerView, a loading view, an error
 * view and an invite label. Inflating and binding are split, so bind also works on a view inflated
 * elsewhere. Every property is non-null once construction returns.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveErrorView

/** View binding of layout audience_fragment: its root and the views its callers read. */
class AudienceFragmentBinding private constructor(
    private val rootView: LinearLayout,
    val recyclerView: RecyclerView,
    val loadingView: View,
    val errorView: WaveErrorView,
    val inviteTextView: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With no parent, the root comes back detached and without layout params taken from a
         * parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AudienceFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AudienceFragmentBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AudienceFragmentBinding {
            val root = inflater.inflate(R.layout.audience_fragment, parent, false)
            // Adding the root after inflating keeps the layout params built from parent. A null
            // parent skips the add even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each lookup searches the root's whole subtree. Any id not found, or a root that is not a
         * LinearLayout, throws before an instance exists.
         */
        @JvmStatic
        fun bind(view: View): AudienceFragmentBinding = AudienceFragmentBinding(
            view as LinearLayout,
            requireNotNull(view.findViewById<RecyclerView>(R.id.recycler_view)),
            requireNotNull(view.findViewById<View>(R.id.loading_view)),
            requireNotNull(view.findViewById<WaveErrorView>(R.id.error_view)),
            requireNotNull(view.findViewById<TextView>(R.id.invite_text_view)),
        )
    }
}
