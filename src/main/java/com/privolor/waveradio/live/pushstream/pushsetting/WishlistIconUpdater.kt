/*
 * Switches the wishlist button between edit and add states from one flag, mirroring the sticker
 * button. When it is true, the button gets the edit icon and edit label; otherwise it gets the add
 * icon and plain wishlist label.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.binding.PushSettingBinding as RadioPlayerBinding
import app.util.TextViewStyles

/**
 * 바람리스트 icon updater
 */
internal class WishlistIconUpdater(
    private val binding: RadioPlayerBinding,
    private val fragment: PushSettingFragment
) : (Boolean) -> Unit {

    override fun invoke(count: Boolean) {
        setWishlistIcon(count)
    }


    /**
     * 바람리스트 icon update
     */
    private fun setWishlistIcon(ownWishlist: Boolean) {

        // The context is read on every call, so a detached fragment makes requireContext() throw
        // here.
        val context = fragment.requireContext()
        val wishlistButton = binding.wishListButton

        if (ownWishlist) {
            // Only the start drawable is set; the top, end and bottom drawables are cleared to
            // null.
            wishlistButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_edit
                ), null, null, null
            )
            TextViewStyles.setLocalizedText(wishlistButton, "live_livepage_btn_wishlist_edit")

        } else {
            wishlistButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_add
                ), null, null, null
            )
            TextViewStyles.setLocalizedText(wishlistButton, "live_livepage_btn_wishlist")

        }
    }
}
