/*
 * Shows or hides the entrance-fee field. When shown, it makes a tap open the page helper's dialog,
 * resets the text to a zero fee and starts observing fee updates.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.view.View
import app.bindingadapters.KeyboardHelper
import app.ui.binding.RadioPlayerBinding

internal class EntranceFeeVisibilityObserver(
    private val binding: RadioPlayerBinding,
    private val fragment: PushSettingFragment
) : (Boolean) -> Unit {

    override fun invoke(showEntranceFee: Boolean) {
        if (showEntranceFee) {
            binding.tvEntranceFee.visibility = View.VISIBLE
            // The keyboard is hidden before the dialog opens, so the keyboard does not stay over
            // it.
            binding.tvEntranceFee.setOnClickListener {
                KeyboardHelper.hideKeyboard(it)
                fragment.getPageHelper().show(fragment.childFragmentManager)
            }
            fragment.setFeeText(binding.tvEntranceFee, 0)
            // Observation is tied to viewLifecycleOwner, so it stops when the fragment's view is
            // destroyed.
            fragment.getPushSettingViewModel()
                    .getEntranceFeeLiveData().observe(
                            fragment.viewLifecycleOwner,
                            FunctionObserver(EntranceFeeObserver(fragment, binding))
                    )
        } else {
            binding.tvEntranceFee.visibility = View.GONE
        }
    }
}
