/*
 * Always hands back the same fragment instance it was built with.
 */
package live.room

import androidx.fragment.app.Fragment

class FragmentSelfSupplier(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
