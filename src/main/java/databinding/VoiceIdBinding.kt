/*
 * Binds an inflated voice_id layout, whose root must be a FrameLayout, passing its two scrolling
 * views into the constructor. All three inflate overloads lead to bind, which casts the root and
 * checks each lookup with requireNotNull, so a built binding holds non-null views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout voice_id: its root and the views its callers read. */
class VoiceIdBinding private constructor(
    private val rootView: FrameLayout,
    val slowScrollingView: View,
    val fastScrollingView: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VoiceIdBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): VoiceIdBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VoiceIdBinding {
            val root = inflater.inflate(R.layout.voice_id, parent, false)
            // Skipped when parent is null; the view is then returned detached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): VoiceIdBinding = VoiceIdBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<View>(R.id.slow_scrolling_view)),
            requireNotNull(view.findViewById<View>(R.id.fast_scrolling_view)),
        )
    }
}
