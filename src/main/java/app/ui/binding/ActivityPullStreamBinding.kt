/*
 * Wraps an inflated activity_pull_stream view and gives typed access to the views callers read.
 * Every inflate overload ends in the three-argument one, which inflates and then calls bind. Only
 * bind looks views up: it casts the root to FrameLayout and finds each child by id, failing at
 * once if any is missing. The constructor is private, so bind is the only way to get an instance.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pullstream.LivePullInfiniteViewPager

/** View binding of layout activity_pull_stream: its root and the views its callers read. */
class ActivityPullStreamBinding private constructor(
    private val rootView: FrameLayout,
    val viewPager: LivePullInfiniteViewPager,
    val imageView: ImageView,
    val loadingLottieView: View,
    val tipsLayout: View,
    val imageSortOrder: ImageView,
    val fgsHintContainer: View,
    val btnCancel: View,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPullStreamBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ActivityPullStreamBinding = inflate(inflater, parent, true)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPullStreamBinding {
            // Inflating with false and adding the root by hand uses parent only to build the
            // root's layout params, and attaches the root at most once. With a null parent,
            // attachToParent has no effect.
            val root = inflater.inflate(R.layout.activity_pull_stream, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * requireNotNull throws IllegalArgumentException on the first id it cannot find. The cast
         * throws ClassCastException when the root is not a FrameLayout.
         */
        @JvmStatic
        fun bind(view: View): ActivityPullStreamBinding = ActivityPullStreamBinding(
            view as FrameLayout,
            requireNotNull(view.findViewById<LivePullInfiniteViewPager>(R.id.view_pager)),
            requireNotNull(view.findViewById<ImageView>(R.id.image_view)),
            requireNotNull(view.findViewById<View>(R.id.loading_lottie_view)),
            requireNotNull(view.findViewById<View>(R.id.tips_layout)),
            requireNotNull(view.findViewById<ImageView>(R.id.image_sort_order)),
            requireNotNull(view.findViewById<View>(R.id.fgs_hint_container)),
            requireNotNull(view.findViewById<View>(R.id.btn_cancel)),
        )
    }
}
