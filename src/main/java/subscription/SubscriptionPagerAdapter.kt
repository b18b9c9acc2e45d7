/*
 * Pages through subscription plans in a ViewPager2, with one SubscriptionFragment per plan. Each
 * page is created from the plan at its position and the shared userId, and the page count equals
 * the plan list size.
 */
package subscription

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privolor.waveradio.dto.subscription.SubscriptionDetail

class SubscriptionPagerAdapter(
    private val _plans: List<SubscriptionDetail>,
    private val userId: String,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return _plans.size
    }

    override fun createFragment(position: Int): Fragment {
        return SubscriptionFragment.newInstance(_plans[position], userId)
    }
}
