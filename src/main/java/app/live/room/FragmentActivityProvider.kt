/*
 * Supplies the fragment's host activity on demand; requireActivity throws if the fragment is
 * detached when invoked.
 */
package app.live.room

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class FragmentActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
