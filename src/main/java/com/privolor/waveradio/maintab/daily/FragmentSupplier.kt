/*
 * Returns the fragment given at construction, unchanged, on every call.
 */
package com.privolor.waveradio.maintab.daily

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
