/*
 * Supplies the same Fragment instance it was built with on every call.
 */
package live.room

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
