/*
 * Holds the toolbar, list and continue button of an inflated sticky_streamer_list layout, each
 * found once by findViewById with !! as the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout sticky_streamer_list (the streamers a new user follows). */
class StickyStreamerListBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)!!
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)!!
    val continueButton: Button = rootView.findViewById(R.id.continue_button)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The only factory inflates with no parent and never attaches, so the caller places the
         * root itself. The inflater also ignores the root's layout_ attributes.
         */
        fun inflate(inflater: LayoutInflater): StickyStreamerListBinding =
            StickyStreamerListBinding(inflater.inflate(R.layout.sticky_streamer_list, null, false))
    }
}
