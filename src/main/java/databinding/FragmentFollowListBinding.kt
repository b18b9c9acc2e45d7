/*
 * Holds the views of an inflated fragment_follow_list layout, a list and an error view, each
 * looked up once as the binding is built. The companion's inflate creates the view and its binding
 * in one call.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.WaveErrorView

/** View binding of layout fragment_follow_list (a page of the followers / followings list). */
class FragmentFollowListBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * The !! makes a missing id fail here, at construction, with a NullPointerException rather
     * than on first use.
     */
    val followRecyclerView: RecyclerView = rootView.findViewById(R.id.follow_recycler_view)!!
    val errorView: WaveErrorView = rootView.findViewById(R.id.error_view)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Both defaults give a detached view. With attachToParent true, parent must not be null,
         * since parent!! throws otherwise.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentFollowListBinding =
            FragmentFollowListBinding(inflater.inflate(R.layout.fragment_follow_list, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
