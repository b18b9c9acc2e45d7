/*
 * Inflates a layout whose FrameLayout root contains a ConstraintLayout, three TextViews and a
 * close view, and exposes each as a field. Whatever overload is used, construction runs through
 * bind: inflate detached, attach if asked, then look up each child. The root stays private and is
 * returned by getRoot as a FrameLayout. The inner ConstraintLayout is a separate field, found by
 * id like the rest.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R

/** View binding of layout game_caption_view: its root and the views its callers read. */
class GameCaptionBinding2 private constructor(
    private val rootView: FrameLayout,
    val rootConstraintLayout: ConstraintLayout,
    val title: TextView,
    val content: TextView,
    val agreeBtn: TextView,
    val closeBtn: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GameCaptionBinding2 = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GameCaptionBinding2 = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GameCaptionBinding2 {
            // Inflating with attach false returns the layout's own root, which the cast in bind
            // needs to be a FrameLayout.
            val root = inflater.inflate(R.layout.game_caption_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireNotNull throws IllegalArgumentException on the first missing id, so a binding is
         * built only when all five children exist.
         */
        @JvmStatic
        fun bind(view: View): GameCaptionBinding2 = GameCaptionBinding2(
            view as FrameLayout,
            requireNotNull(view.findViewById<ConstraintLayout>(R.id.root_constraint_layout)),
            requireNotNull(view.findViewById<TextView>(R.id.title)),
            requireNotNull(view.findViewById<TextView>(R.id.content)),
            requireNotNull(view.findViewById<TextView>(R.id.agree_btn)),
            requireNotNull(view.findViewById<View>(R.id.close_btn)),
        )
    }
}
