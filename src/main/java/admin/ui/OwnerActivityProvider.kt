/*
 * Yields the fragment's current activity when invoked, throwing if the fragment has no activity
 * yet.
 */
package admin.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class OwnerActivityProvider(private val fragment: Fragment) :
    () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
