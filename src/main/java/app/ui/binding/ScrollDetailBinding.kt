/*
 * Holds the views of an inflated scroll_detail tree, whose root must be a ConstraintLayout. Each
 * child is fetched with requireViewById, so a missing id throws an IllegalArgumentException when
 * the binding is built, not on first use. Both inflate forms end in bind, which does the cast and
 * builds the binding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the scroll_detail layout. */
class ScrollDetailBinding(private val rootView: ConstraintLayout) : ViewBinding {
    val toolbar: Toolbar = rootView.requireViewById(R.id.toolbar)
    val levelTextView: TextView = rootView.requireViewById(R.id.level_text_view)
    val dateText: TextView = rootView.requireViewById(R.id.date_text)
    val guideline: Guideline = rootView.requireViewById(R.id.guideline)
    val coverImage: ImageView = rootView.requireViewById(R.id.cover_image)
    val shareImage: ImageView = rootView.requireViewById(R.id.share_image)
    val levelDisplayTextView: TextView = rootView.requireViewById(R.id.level_display_text_view)
    val avatarImageView: ImageView = rootView.requireViewById(R.id.avatar_image_view)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * With no parent, the root's layout_ attributes produce no layout params, so the container
         * it is later added to decides its size.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ScrollDetailBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScrollDetailBinding {
            val root = inflater.inflate(R.layout.scroll_detail, parent, false)
            // A null parent here just skips attaching, even when attachToParent is true, where the
            // !! forms in the other bindings throw.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root of any other view type makes the cast throw a ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ScrollDetailBinding = ScrollDetailBinding(view as ConstraintLayout)
    }
}
