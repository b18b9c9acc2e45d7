/*
 * Shows or hides the card-frame button based on a user's role, and is called as a plain function
 * that takes the user.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.view.View
import com.privolor.waveradio.dto.UserDto
import app.ui.binding.PushSettingBinding as RadioPlayerBinding

/**
 * 명함틀 visibility updater
 */
internal class CardFrameVisibilityUpdater(
    private val binding: RadioPlayerBinding
) : (UserDto) -> Unit {

    override fun invoke(user: UserDto) {
        updateCardFrameVisibility(user)
    }


    /**
     * 명함틀 visibility update
     */
    private fun updateCardFrameVisibility(user: UserDto) {
        // Only role 1 hides the button, using GONE so it takes no layout space; every other role,
        // including 0, shows it.
        val hide = user.role == 1
        val cardFrameButton = binding.cardFrameButton
        cardFrameButton.visibility = if (hide) View.GONE else View.VISIBLE
    }
}
