/*
 * Holds the views of an inflated fragment_subscribe layout, each found once by findViewById with
 * !!, so a missing id throws NullPointerException while the binding is built. The one-argument
 * inflate delegates to the three-argument one with no parent and no attaching.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout fragment_subscribe. */
class SubscribeBinding private constructor(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)!!
    val tvEmptyHint: TextView = rootView.findViewById(R.id.tvEmptyHint)!!
    /**
     * clSubscribePanel is typed as LinearLayout, so a view of another type under this id fails at
     * this assignment.
     */
    val clSubscribePanel: LinearLayout = rootView.findViewById(R.id.clSubscribePanel)!!
    val tvSubscribeTitle: TextView = rootView.findViewById(R.id.tvSubscribeTitle)!!
    val tvSubscribe: TextView = rootView.findViewById(R.id.tvSubscribe)!!

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): SubscribeBinding = inflate(inflater, null, false)

        /**
         * attachToParent true requires a non-null parent, because of parent!!.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubscribeBinding =
            SubscribeBinding(inflater.inflate(R.layout.fragment_subscribe, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
