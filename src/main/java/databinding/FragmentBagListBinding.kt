/*
 * Holds the fragment_bag_list views: the bag list, the empty-state group and its go-mission text,
 * each found with !! once the root is inflated.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout fragment_bag_list. */
class FragmentBagListBinding private constructor(private val rootView: View) : ViewBinding {
    val bagRecyclerView: RecyclerView = rootView.findViewById(R.id.bagRecyclerView)!!
    val emptyViewGroup: View = rootView.findViewById(R.id.emptyViewGroup)!!
    val goMissionText: View = rootView.findViewById(R.id.goMissionText)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent and does not attach.
         */
        fun inflate(inflater: LayoutInflater): FragmentBagListBinding = inflate(inflater, null, false)

        /**
         * A true attachToParent needs a non-null parent; parent!! throws otherwise.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentBagListBinding =
            FragmentBagListBinding(inflater.inflate(R.layout.fragment_bag_list, parent, false).also { if (attachToParent) parent!!.addView(it) })
    }
}
