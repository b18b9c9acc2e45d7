/*
 * Supplies ViewPager2 with one RoyalFragment per royal and a localized title per page. Both index
 * into the same royals list by position.
 */
package app.royal

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.bindingadapters.StringResolver
import com.privolor.waveradio.dto.RoyalCenter

class RoyalPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Starts empty, so the pager shows no pages until a list is assigned. getItemCount reads this
     * list directly.
     */
    var royals = emptyList<RoyalCenter.Royal>()

    fun getPageTitle(position: Int): CharSequence =
        StringResolver.getLocalizedString(context, royals[position].nameI18N)

    override fun createFragment(position: Int): Fragment =
        RoyalFragment.newInstance(royals[position])

    override fun getItemCount(): Int = royals.size
}
