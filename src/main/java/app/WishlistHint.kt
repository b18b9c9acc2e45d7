/*
 * show finds the Activity behind the target view's context and adds a GuideOverlayView to its
 * content. The overlay points at the target with the localized hint. The hint is marked seen in
 * PreferenceStorage right away, and the overlay removes itself through its callback.
 */
package app

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import app.display.DisplayUtil
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.GuideOverlayView
import org.koin.core.context.GlobalContext

/** The one-time hint that points the streamer at the wishlist button. */
object WishlistHint {
    /**
     * Returns true unconditionally.
     */
    fun isEnabled() = true

    fun show(target: View) {
        var context = target.context
        // Unwraps ContextWrapper layers until an Activity appears. A context that is neither ends
        // the loop, and show then returns without adding anything.
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        val activity = context as? Activity ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val guide = GuideOverlayView.GuideContent(activity.getLocalizedString("wishlist_hint_livepage_1"),
            R.drawable.img_livepage_tooltip, GuideOverlayView.GuideContent.ArrowDirection.Bottom)
        // lateinit because the removal lambda refers to the overlay it is passed into.
        lateinit var overlay: GuideOverlayView
        overlay = GuideOverlayView(activity, GuideOverlayView.Data(target, guide, DisplayUtil.dpToPx(8).toFloat(), false)) {
            content.removeView(overlay)
        }
        overlay.id = R.id.guide_overlay
        content.addView(overlay)
        // The seen flag is stored when the overlay is added, not when it is dismissed.
        GlobalContext.get().get<PreferenceStorage>().setWishlistHint1Seen(true)
    }
}
