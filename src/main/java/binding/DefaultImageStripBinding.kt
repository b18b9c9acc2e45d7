/*
 * Wraps an inflated default_image_strip layout and checks at bind time that the root is a
 * LinearLayout holding the four badge image views. Every inflate overload ends in the
 * three-argument one, which inflates unattached and then adds the root itself, and every instance
 * is built through bind.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout default_image_strip: its root and the views its callers read. */
class DefaultImageStripBinding private constructor(
    private val rootView: LinearLayout,
    val firstBadgeImageView: ImageView,
    val secondBadgeImageView: ImageView,
    val thirdBadgeImageView: ImageView,
    val fourthBadgeImageView: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DefaultImageStripBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DefaultImageStripBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DefaultImageStripBinding {
            // Passing parent with attachToRoot false lets the inflater build the root's layout
            // params from parent without attaching it yet.
            val root = inflater.inflate(R.layout.default_image_strip, parent, false)
            if (attachToParent) parent?.addView(root)
            // bind throws ClassCastException if the root isn't a LinearLayout, and
            // IllegalArgumentException if a badge view is missing.
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): DefaultImageStripBinding = DefaultImageStripBinding(
            view as LinearLayout,
            requireNotNull(view.findViewById<ImageView>(R.id.first_badge_image_view)),
            requireNotNull(view.findViewById<ImageView>(R.id.second_badge_image_view)),
            requireNotNull(view.findViewById<ImageView>(R.id.third_badge_image_view)),
            requireNotNull(view.findViewById<ImageView>(R.id.fourth_badge_image_view)),
        )
    }
}
