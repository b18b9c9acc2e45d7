/*
 * Exposes the activity_meet_info views, found with requireViewById as the binding is built;
 * callers either inflate a fresh layout or bind to a view that already holds it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the activity_meet_info layout. */
class ActivityMeetInfoBinding(private val rootView: ConstraintLayout) : ViewBinding {
    /**
     * requireViewById throws IllegalArgumentException when an id is absent, so a mismatched layout
     * fails here rather than later.
     */
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val photoRecyclerView: RecyclerView = rootView.requireViewById(R.id.photo_recycler_view)
    val photoIndexTextView: TextView = rootView.requireViewById(R.id.photo_index_text_view)
    val nameTextView: TextView = rootView.requireViewById(R.id.name_text_view)
    val distanceTextView: TextView = rootView.requireViewById(R.id.distance_text_view)
    val descriptionTextView: TextView = rootView.requireViewById(R.id.description_text_view)
    val followButton: TextView = rootView.requireViewById(R.id.follow_button)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Inflates with no parent and casts the root; a root that is not a ConstraintLayout throws
         * ClassCastException.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMeetInfoBinding =
            ActivityMeetInfoBinding(inflater.inflate(R.layout.activity_meet_info, null, false) as ConstraintLayout)

        /**
         * The view must be the layout's root ConstraintLayout itself, not a parent of it.
         */
        @JvmStatic
        fun bind(view: View): ActivityMeetInfoBinding = ActivityMeetInfoBinding(view as ConstraintLayout)
    }
}
