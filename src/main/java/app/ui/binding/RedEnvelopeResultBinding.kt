/*
 * Binds a dialog_red_envelope_result root, which must be a LinearLayout, and looks up its views
 * once, at construction. These are the sender avatar, the count and point texts, the grab button
 * and three groups (info, like and follow), each with its own button. inflate inflates against the
 * optional parent, attaches when asked, then casts and constructs.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the dialog_red_envelope_result layout: who sent the envelope, the grab button, and the two outcomes. */
class RedEnvelopeResultBinding(private val rootView: LinearLayout) : ViewBinding {
    val avatarImageView: ImageView = rootView.requireViewById(R.id.avatar_image_view)
    val countText: TextView = rootView.requireViewById(R.id.count_text)
    val pointTextView: TextView = rootView.requireViewById(R.id.point_text_view)
    /**
     * infoGroup, likeGroup and followGroup are separate LinearLayouts, so each block can be shown
     * or hidden on its own.
     */
    val infoGroup: LinearLayout = rootView.requireViewById(R.id.info_group)
    val grabButton: TextView = rootView.requireViewById(R.id.grab_button)
    val playButton: TextView = rootView.requireViewById(R.id.play_button)
    val likeGroup: LinearLayout = rootView.requireViewById(R.id.like_group)
    /**
     * durationText sits alongside likeButton in the like block; both are looked up from the root,
     * not from likeGroup.
     */
    val durationText: TextView = rootView.requireViewById(R.id.duration_text)
    val likeButton: TextView = rootView.requireViewById(R.id.like_button)
    val followGroup: LinearLayout = rootView.requireViewById(R.id.follow_group)
    val followButton: TextView = rootView.requireViewById(R.id.follow_button)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RedEnvelopeResultBinding {
            // Inflated against parent for layout params, without attaching.
            val root = inflater.inflate(R.layout.dialog_red_envelope_result, parent, false)
            // A null parent makes attaching a no-op.
            if (attachToParent) parent?.addView(root)
            // The cast runs after attaching, so a root that is not a LinearLayout is already in
            // parent when ClassCastException is thrown.
            return RedEnvelopeResultBinding(root as LinearLayout)
        }
    }
}
