/*
 * Returns the fragment passed in at construction on every call, like FragmentSupplier.
 */
package com.privolor.waveradio.maintab.daily

import androidx.fragment.app.Fragment

class ParentFragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
