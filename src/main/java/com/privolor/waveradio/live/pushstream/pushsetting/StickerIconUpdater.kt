/*
 * Switches the sticker button between an edit look and an add look from a single flag. When it is
 * true, the button gets the edit icon and "sticker_edit" text; otherwise it gets the add icon and
 * "sticker_add" text.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.binding.PushSettingBinding as RadioPlayerBinding
import app.util.TextViewStyles

/**
 * 붙임 icon updater
 */
internal class StickerIconUpdater(
    private val binding: RadioPlayerBinding,
    private val fragment: PushSettingFragment
) : (Boolean) -> Unit {

    override fun invoke(count: Boolean) {
        setStickerIcon(count)
    }


    /**
     * 붙임 icon update
     */
    private fun setStickerIcon(ownSticker: Boolean) {

        // requireContext() throws if the fragment is detached, so call this only while the
        // fragment is attached.
        val context = fragment.requireContext()
        val stickerButton = binding.stickerButton

        if (ownSticker) {
            // Relative start drawable: it sits on the leading edge, which is the right side in
            // right-to-left layouts, and intrinsic bounds keep its own size.
            stickerButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_edit
                ), null, null, null
            )
            TextViewStyles.setLocalizedText(stickerButton, "sticker_edit")


        } else {
            stickerButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_add
                ), null, null, null
            )
            TextViewStyles.setLocalizedText(stickerButton, "sticker_add")

        }
    }
}
