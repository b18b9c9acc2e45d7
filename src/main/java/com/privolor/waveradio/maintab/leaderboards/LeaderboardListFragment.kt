/*
 * Shows one leaderboard type as tabs over a pager, with one LeaderboardFragment page per period.
 * The type and the date-shift flag come from the arguments that newInstance writes. tabPeriods
 * reads them lazily to pick the periods. setupViewPager, run from onViewCreated, fills a new
 * adapter with a page and a title for each period, in order. configureTab reads those titles back
 * by position, so tab order follows tabPeriods.
 */
package com.privolor.waveradio.maintab.leaderboards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.adapter.items.FragmentPagerAdapter2
import app.ui.binding.TabPagerBinding6
import app.util.getLocalizedString
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import leaderboard2.LeaderboardPeriod
import leaderboard2.LeaderboardType

class LeaderboardListFragment : BaseFragment() {
    private lateinit var viewPagerAdapter: FragmentPagerAdapter2
    override fun getDefaultId()= screenName
    /**
     * Defaults to false when the key is absent and also when the fragment has no arguments at all.
     */
    private val dateShift by lazy { arguments?.getBoolean("date_shift", false) ?: false }
    private val screenName = "wave_leaderboard"
    /**
     * Receive, Magnate and Rose get day, week and month tabs, using the shift variants when the
     * flag is set. Every other type gets a single AllTime tab; for example, Follower with
     * dateShift true still shows only AllTime.
     */
    private val tabPeriods by lazy {
       when (currentType()){
              LeaderboardType.Receive, LeaderboardType.Magnate, LeaderboardType.Rose -> if(isDateShift()){
                arrayListOf(
                    LeaderboardPeriod.DailyShift,
                    LeaderboardPeriod.WeeklyShift,
                    LeaderboardPeriod.MonthlyShift,
                )
              } else {
                arrayListOf(
                    LeaderboardPeriod.Daily,
                    LeaderboardPeriod.Weekly,
                    LeaderboardPeriod.Monthly,
                )
              }
             else -> arrayListOf(LeaderboardPeriod.AllTime)
        }
    }
    /**
     * Relies on newInstance having stored the type. With no "type" argument, the null result
     * cannot be cast to the non-null type, so the first access throws.
     */
    private val leaderboardType by lazy { arguments?.getSerializable("type") as LeaderboardType }
    private fun isDateShift() = dateShift
    private fun getPeriods() = tabPeriods
    private fun currentType() = leaderboardType
    private val binding: TabPagerBinding6 get() = requireBinding() as TabPagerBinding6

    private fun setupViewPager() {
        viewPagerAdapter = FragmentPagerAdapter2(childFragmentManager, lifecycle)
        with(binding) {
            if (viewPagerAdapter.itemCount == 0) {
                for (i in getPeriods()) {
                    // The title is the localized period name with two spaces on each side.
                    val pair = Pair(
                        LeaderboardFragment.newInstance(i, currentType(), isDateShift()),
                        "  ${getLocalizedString(requireContext(), i.tabI18nKey)}  "
                    )
                    viewPagerAdapter.addFragment(pair.first, pair.second)
                }
            }
            leaderBoardViewPager.adapter = viewPagerAdapter
            // attach() requires the pager to have an adapter already, which is why the adapter is
            // assigned on the line above.
            TabLayoutMediator(tabLayout, leaderBoardViewPager, ::configureTab).attach()
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = viewPagerAdapter.getTitle(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TabPagerBinding6.inflate(inflater, container, false).run {
            setViewBinding(this)
            root
        }
    }

    override fun onDestroyView() {
        // The adapter is cleared before the base teardown so the pager does not keep the adapter,
        // and its child fragments, referenced after the view is gone.
        binding.leaderBoardViewPager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
    }

    companion object {
        fun newInstance(type: LeaderboardType, dateShift: Boolean): LeaderboardListFragment {
            val bundle = Bundle().apply {
                putSerializable("type", type)
                putBoolean("date_shift", dateShift)
            }
            return LeaderboardListFragment().apply {
                arguments = bundle
            }
        }
    }
}
