/*
 * Feeds ViewPager2 pages from parallel fragment and title lists that addFragment and clear change
 * in step, so one position indexes both. Each page id is its fragment's hashCode, and containsItem
 * checks against the same ids.
 */
package app.adapter.items

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPagerAdapter2(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun clear() {
        fragments.clear()
        titles.clear()
    }

    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance, not a new one; a position past the list throws.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return if (fragments.isEmpty()) 0 else fragments.size
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong();
    }

    fun getFragment(position: Int): Fragment? {
        // Unlike createFragment, this yields null for an out-of-range position.
        return if (fragments.isEmpty()) null else fragments.getOrNull(position)
    }

    fun getFragments(): MutableList<Fragment>{
        return fragments
    }

    fun getTitle(position: Int): String {
        return titles[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return fragments.map { it.hashCode().toLong() }.contains(itemId)
    }

}
