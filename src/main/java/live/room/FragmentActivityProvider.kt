/*
 * Supplies the fragment's host activity on each call. requireActivity throws IllegalStateException
 * while the fragment is detached.
 */
package live.room

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
