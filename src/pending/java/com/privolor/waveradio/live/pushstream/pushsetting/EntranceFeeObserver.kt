/*
 * Updates the entrance-fee row each time a fee value arrives. The fee text is always refreshed,
 * and the sound switch and badge colour then depend on whether the fee is zero.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.core.content.ContextCompat
import com.privolor.waveradio.R
import app.ui.binding.RadioPlayerBinding

internal class EntranceFeeObserver(
    private val fragment: PushSettingFragment,
    private val binding: RadioPlayerBinding
) : (Int) -> Unit {
    override fun invoke(fee: Int) {
        fragment.setFeeText(binding.tvEntranceFee, fee)
        // A free entrance (fee 0) enables the switch and restores its checked state from the saved
        // preference. Any other fee, for example 100, disables the switch and forces it off.
        if (fee == 0) {
            binding.soundSwitch.isEnabled = true
            val isSaving = fragment
                    .getPreferences()
                    .isSaveMyPlay()
            binding.soundSwitch.isChecked = isSaving
            binding.badgeText.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.text_alternative
                )
            )
        } else {
            binding.soundSwitch.isEnabled = false
            binding.soundSwitch.isChecked = false
            binding.badgeText.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.text_default
                )
            )
        }
    }
}
