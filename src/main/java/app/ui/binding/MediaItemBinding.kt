/*
 * Binds a media_item root, which must be a FrameLayout, and looks up its icon when constructed.
 * inflate builds the view against the optional parent and then goes through bind, whose only work
 * is to cast the root and construct the binding.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** Binds the media_item layout: the circle chat dialog's page and its close icon. */
class MediaItemBinding(private val rootView: FrameLayout) : ViewBinding {
    val icon: ImageView = rootView.requireViewById(R.id.icon)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MediaItemBinding {
            // Inflating with attach set to false still uses parent for layout params; attaching is
            // done by hand on the next line.
            val root = inflater.inflate(R.layout.media_item, parent, false)
            // With a null parent and attachToParent true, the safe call skips attaching without an
            // error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException if the view is not a FrameLayout; requireViewById throws if
         * the icon id is absent.
         */
        @JvmStatic
        fun bind(view: View): MediaItemBinding = MediaItemBinding(view as FrameLayout)
    }
}
