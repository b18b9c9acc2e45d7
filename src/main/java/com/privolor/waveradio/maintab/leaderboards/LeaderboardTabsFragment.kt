/*
 * Hosts the leaderboard screen: tabs over a pager with one LeaderboardListFragment per leaderboard
 * type, each given the same date-shift flag. Both flags come from the arguments written by
 * newInstance. setupViewPager builds the type list, adding Follower outside history mode, and
 * fills a new adapter with pages and titles that configureTab reads back by position.
 * onViewCreated then makes the toolbar button finish the activity and picks which header text to
 * show from history mode.
 */
package com.privolor.waveradio.maintab.leaderboards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.adapter.items.FragmentPagerAdapter2
import app.bindingadapters.StringResolver
import app.ui.binding.ChannelDetailBinding
import app.util.getLocalizedString
import app.util.setLocalizedText
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import leaderboard2.LeaderboardType

class LeaderboardTabsFragment : BaseFragment() {
    private lateinit var viewPagerAdapter: FragmentPagerAdapter2
    /**
     * Mutable so that setupViewPager can insert Follower; the base order is Receive, Magnate,
     * Rose.
     */
    private val tabTypes = ArrayList<LeaderboardType>(listOf(
        LeaderboardType.Receive,
        LeaderboardType.Magnate,
        LeaderboardType.Rose,
    ))
    private val dateShift by lazy { arguments?.getBoolean("bundle_date_shift", false) ?: false }
    /**
     * True when this screen is the history view. It drops the Follower tab and switches which
     * header text is shown.
     */
    private val historyLeaderBoard by lazy { arguments?.getBoolean("bundle_is_history_leader_board", false) ?: false }
    private val binding: ChannelDetailBinding get() = requireBinding() as ChannelDetailBinding

    private fun isDateShift() = dateShift
    private fun isHistoryLeaderBoard() = historyLeaderBoard

    private fun closeScreen(view: View){
        requireActivity().finish()
    }

    private fun openHistory(view: View){
        // The returned stream is subscribed with no handlers, so nothing is done with what it
        // emits.
        LeaderBoardHistoryActivity.launchForResult(requireActivity()).subscribe()
    }

    private fun setupViewPager() {
        viewPagerAdapter = FragmentPagerAdapter2(childFragmentManager, lifecycle)
        with(binding) {
            if (viewPagerAdapter.itemCount == 0) {
                // The follower board sits right before the rose board, except in history mode
                if (!isHistoryLeaderBoard() && !tabTypes.contains(LeaderboardType.Follower)) {
                    // Inserted at the index of Rose, so Follower lands before it; with the fixed
                    // list the order becomes Receive, Magnate, Follower, Rose. tabTypes is mutable
                    // and kept on the fragment, so Follower is only inserted when it is not
                    // already present.
                    tabTypes.add(tabTypes.indexOf(LeaderboardType.Rose), LeaderboardType.Follower)
                }
                for (i in tabTypes) {
                    // Every page gets this screen's date-shift flag. In the list page, Receive,
                    // Magnate and Rose use it to choose the shift periods, while Follower always
                    // gets a single all-time tab.
                    Pair(LeaderboardListFragment.newInstance(i, isDateShift()),
                        if(i == LeaderboardType.Rose) {
                            // Rose takes its title from a fixed key instead of its own tab key.
                            StringResolver.getLocalizedString(requireContext(), "rose_gift_list_title")
                        } else {
                            getLocalizedString(requireContext(), i.tabI18nKey)
                        }
                    ).let {
                        viewPagerAdapter.addFragment(it.first, it.second)
                    }
                }
            }

            viewPager.apply {
                // Outside history mode there are four tabs, and a limit of three keeps every page
                // alive whichever tab is selected; history mode has three tabs.
                offscreenPageLimit = 3
                // Swiping is turned off, so the page changes only when a tab is tapped.
                isUserInputEnabled = false
                adapter = viewPagerAdapter
            }
            TabLayoutMediator(tabLayout, viewPager, ::configureTab).attach()
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = viewPagerAdapter.getTitle(position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ChannelDetailBinding.inflate(inflater, container, false).run {
            setViewBinding(this)
            root
        }
    }

    override fun onDestroyView() {
        // Cleared before the base teardown so the destroyed view does not keep the adapter and its
        // child fragments referenced.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        with(binding) {
            toolbar.setNavigationOnClickListener { closeScreen(it) }

            subtitleText.apply {
                setLocalizedText("leaderboard_btn_history")
                // Only one of the two texts is visible: this one in history mode and titleText
                // otherwise. Only titleText opens the history screen.
                visibility = if(isHistoryLeaderBoard()) View.VISIBLE else View.GONE
            }
            titleText.apply {
                visibility = if(!isHistoryLeaderBoard()) View.VISIBLE else View.GONE
                setLocalizedText("leaderboard_btn_history")
                setOnClickListener { openHistory(it) }
            }
        }
    }

    companion object {
        fun newInstance(dateShift: Boolean = false, isHistoryLeaderBoard: Boolean = false): LeaderboardTabsFragment {
            val bundle = Bundle().apply {
                putBoolean("bundle_date_shift", dateShift)
                putBoolean("bundle_is_history_leader_board", isHistoryLeaderBoard)
            }
            return LeaderboardTabsFragment().apply {
                arguments = bundle
            }
        }
    }
}
