/*
 * Supplies the fragment's host activity when invoked; requireActivity throws if the fragment is
 * not attached.
 */
package com.privolor.waveradio.maintab.daily

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val fragment: Fragment) : Function0<FragmentActivity> {

    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
