/*
 * Supplies a fragment's host activity on demand; requireActivity throws when the fragment is
 * detached.
 */
package com.privolor.waveradio.collections.gift

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityGetter(private val fragment: Fragment) : () -> FragmentActivity {

    override fun invoke(): FragmentActivity = fragment.requireActivity()

}
