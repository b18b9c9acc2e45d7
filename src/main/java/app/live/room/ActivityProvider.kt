/*
 * Lazily supplies the fragment's host activity, throwing if the fragment is detached.
 */
package app.live.room

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
