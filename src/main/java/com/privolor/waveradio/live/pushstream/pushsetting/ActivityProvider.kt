/*
 * Supplies the fragment's host activity on demand; requireActivity() throws while the fragment is
 * not attached.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * activity provider
 */
internal class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
