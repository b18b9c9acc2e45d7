/*
 * Gives a fragment its host activity, cast to T, through the lifecycle-bound delegate.
 */
package com.privolor.waveradio.util

import androidx.fragment.app.Fragment

class ParentActivityDelegate<T>(
    fragment: Fragment
) : BaseParentDelegate<T>(fragment) {
    @Suppress("UNCHECKED_CAST")
    override fun createDelegateValue(fragment: Fragment): T? {
        return fragment.activity as? T
    }
}
