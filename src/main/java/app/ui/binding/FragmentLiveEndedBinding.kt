/*
 * Inflates a screen layout and gathers nine of its child views, plus its ConstraintLayout root,
 * into one object. The inflate overloads all funnel into the three-argument form. That form
 * inflates without attaching, adds the result to the parent only on request, and hands the root to
 * bind. bind looks up each child by id, and requireNotNull throws IllegalArgumentException if any
 * child is absent, so a binding either has every view or is never created.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout fragment_live_ended: its root and the views its callers read. */
class FragmentLiveEndedBinding private constructor(
    private val rootView: ConstraintLayout,
    val avatarImageView: ImageView,
    val closeButton: View,
    val followButton: TextView,
    val nameTextView: TextView,
    val playlistButton: View,
    val recommendLiveTitleTv: TextView,
    val recommendViewsGroup: Group,
    val recyclerView: RecyclerView,
    val shareBtn: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Leaves the view detached; the caller must add getRoot to a hierarchy itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLiveEndedBinding = inflate(inflater, null, false)

        /**
         * Always attaches, to a parent that this overload requires to be non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FragmentLiveEndedBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLiveEndedBinding {
            // Passing parent with attach false lets the parent supply layout params, while still
            // returning the inflated root itself, which is what bind expects.
            val root = inflater.inflate(R.layout.fragment_live_ended, parent, false)
            // With a null parent the add is skipped, and the view stays detached even when
            // attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a ConstraintLayout or the cast throws ClassCastException before any
         * child lookup runs.
         */
        @JvmStatic
        fun bind(view: View): FragmentLiveEndedBinding = FragmentLiveEndedBinding(
            view as ConstraintLayout,
            requireNotNull(view.findViewById<ImageView>(R.id.avatar_image_view)),
            requireNotNull(view.findViewById<View>(R.id.close_button)),
            requireNotNull(view.findViewById<TextView>(R.id.follow_button)),
            requireNotNull(view.findViewById<TextView>(R.id.name_text_view)),
            requireNotNull(view.findViewById<View>(R.id.playlist_button)),
            requireNotNull(view.findViewById<TextView>(R.id.recommend_live_title_tv)),
            requireNotNull(view.findViewById<Group>(R.id.recommend_views_group)),
            requireNotNull(view.findViewById<RecyclerView>(R.id.recycler_view)),
            requireNotNull(view.findViewById<View>(R.id.share_btn)),
        )
    }
}
