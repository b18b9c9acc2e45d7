/*
 * Hands back the same fragment given at construction on every call.
 */
package app.cashout

import androidx.fragment.app.Fragment

class FragmentSupplier(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment

}
