/*
 * Supplies the stored fragment itself whenever invoked, creating nothing.
 */
package admin.ui

import androidx.fragment.app.Fragment

class SelfFragmentProviderJ(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
