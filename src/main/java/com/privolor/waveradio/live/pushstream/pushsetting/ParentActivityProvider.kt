/*
 * Hands back the fragment's activity whenever it is invoked, and throws IllegalStateException if
 * the fragment is detached at that time.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ParentActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
            override fun invoke(): FragmentActivity = fragment.requireActivity()
        }
