/*
 * Wraps a fragment as a no-argument function that returns it unchanged.
 */
package app.live.room

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
