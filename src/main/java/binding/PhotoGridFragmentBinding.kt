/*
 * Wraps an inflated photo_grid_fragment layout whose root must be a FrameLayout. The constructor
 * looks up all five child views at once, so a missing id fails when bind runs rather than on first
 * use.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the photo_grid_fragment layout. */
class PhotoGridFragmentBinding(private val rootView: FrameLayout) : ViewBinding {
    /**
     * requireViewById throws IllegalArgumentException when the id isn't under the root, so each
     * lookup here either succeeds or stops construction.
     */
    val rootConstraintLayout: ConstraintLayout = rootView.requireViewById(R.id.root_constraint_layout)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recycler_view)
    val empty: TextView = rootView.requireViewById(R.id.empty)
    val hintTv: LinearLayout = rootView.requireViewById(R.id.hint_tv)
    val hintText: TextView = rootView.requireViewById(R.id.hint_text)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PhotoGridFragmentBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PhotoGridFragmentBinding {
            // Inflated unattached even when attaching, so parent only supplies layout params; the
            // root is added to parent explicitly on the next line.
            val root = inflater.inflate(R.layout.photo_grid_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PhotoGridFragmentBinding = PhotoGridFragmentBinding(view as FrameLayout)
    }
}
