/*
 * Inflates a layout and pairs its FrameLayout root with a caption view, a container frame and a
 * TabLayout. Every inflate overload ends in the three-argument form, which inflates detached,
 * attaches only on request and then calls bind. All construction therefore goes through the same
 * lookups. bind throws IllegalArgumentException if any of the three children is missing.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.R
import com.privolor.waveradio.live.view.games.GameCaptionView

/** View binding of layout game_caption: its root and the views its callers read. */
class GameCaptionBinding private constructor(
    private val rootView: FrameLayout,
    val captionView: GameCaptionView,
    val gameContainer: FrameLayout,
    val tabs: TabLayout,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GameCaptionBinding = inflate(inflater, null, false)

        /**
         * Attaches to the parent, which this overload requires to be non-null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GameCaptionBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GameCaptionBinding {
            // Parent gives layout params here but is not attached to yet, so the inflated root is
            // returned rather than parent.
            val root = inflater.inflate(R.layout.game_caption, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each child is searched for under the root, and the arguments follow the constructor's
         * order. A missing id stops construction, so no partly filled binding exists.
         */
        @JvmStatic
        fun bind(view: View): GameCaptionBinding = GameCaptionBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<GameCaptionView>(R.id.caption_view)),
            requireNotNull(view.findViewById<FrameLayout>(R.id.game_container)),
            requireNotNull(view.findViewById<TabLayout>(R.id.tabs)),
        )
    }
}
