/*
 * Shows a guide overlay pointing at the wishlist button, with a localized hint, a tooltip image
 * and a bottom arrow. It then records in preferences that the hint was shown.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.view.View
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.GuideOverlayView
import app.ui.binding.RadioPlayerBinding
import app.display.DisplayUtil
import app.util.getLocalizedString

/**
 * 바람리스트 hint runnable
 */
internal class WishListHintRunnable(
    private val view: View,
    private val fragment: PushSettingFragment,
    private val binding: RadioPlayerBinding
) : Runnable {

    override fun run() {
        val wishlistButton = binding.wishListButton

        val hint = fragment.requireContext()
            .getLocalizedString("wishlist_hint_livepage_1")

        val content = GuideOverlayView.GuideContent(
            message = hint,
            imageDrawable = R.drawable.img_livepage_tooltip,
            direction = GuideOverlayView.GuideContent.ArrowDirection.Bottom
        )

        wishlistButton.run {
            // arrowX is 15 dp converted to pixels for the current display.
            val guide = GuideOverlayView.GuideData(
                targetView = this,
                content = content,
                arrowX = DisplayUtil.dpToPx(15),
                isTablet = true
            )
            fragment.showOverlay(guide)
        }


        // The hint is marked as shown only after showOverlay returns, so a throw before this line
        // leaves the flag unset.
        fragment.preferences.setWishlistHintShown(true)
    }
}
