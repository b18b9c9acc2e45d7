/*
 * Returns the fragment's activity on each call, and throws IllegalStateException if the fragment
 * is not attached at that moment.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class HostActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
            override fun invoke(): FragmentActivity = fragment.requireActivity()
        }
