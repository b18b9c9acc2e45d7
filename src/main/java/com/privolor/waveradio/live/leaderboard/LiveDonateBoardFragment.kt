/*
 * Shows a bottom sheet with three donation leaderboard tabs for one live session: this live's
 * donations, the streamer's monthly top fans and the streamer's all-time board. newInstance stores
 * the LiveDto in the arguments, and onCreate reads it back into liveDto or dismisses the sheet.
 * onCreateView inflates and registers the binding, and onViewCreated then builds the tabs, which
 * need both liveDto and that binding. Each tab is a LiveLeaderBoardFragment, and a
 * TabLayoutMediator links the tabs to the ViewPager.
 */
package com.privolor.waveradio.live.leaderboard

import app.adapter.items.FragmentPagerAdapter2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BindingBottomSheetFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.util.customview.WaveErrorView
import app.ui.binding.TabPagerBinding3
import app.util.getLocalizedString

class LiveDonateBoardFragment : BindingBottomSheetFragment() {

    private lateinit var liveDto: LiveDto
    private lateinit var pagerAdapter: FragmentPagerAdapter2
    /**
     * Backs dimAmount and starts at 0. This class does not change it, so the base sheet receives 0
     * as its dim amount.
     */
    private var panelAlpha = 0f
    private var hasHeader = true
    private var showTabs = true

    
    /**
     * Read through the override each time, so it reflects panelAlpha at the moment the base class
     * asks for it.
     */
    override val dimAmount: Float get() = panelAlpha

    override fun isDialogCancelable() = true

    companion object {
        /**
         * The LiveDto goes through the fragment arguments under the same key that getLiveDto
         * reads, so both have to change together.
         */
        fun newInstance(live: LiveDto): LiveDonateBoardFragment {
            return LiveDonateBoardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("bundle_key_live", live)
                }
            }
        }
        
        fun getLiveDto(args: Bundle?): LiveDto? {
            return args?.getParcelable<LiveDto?>("bundle_key_live")
        }
    }

    fun hasHeader(): Boolean {
        return hasHeader
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the only assignment of the lateinit liveDto. When the arguments hold no LiveDto,
        // dismiss() is called and the field is left unset.
        getLiveDto(arguments)?.let {
            liveDto = it
        } ?: dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TabPagerBinding3.inflate(inflater, container, false)
        // Registers the binding with the base class so that getBinding in setupTabs can find it,
        // which is why inflation must come before onViewCreated.
        setBinding(binding)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    private fun setupTabs() {
        pagerAdapter = FragmentPagerAdapter2(childFragmentManager, lifecycle)
        // One empty-state configuration is shared by all three tabs. It shows a localized
        // no-donation hint in the given text color.
        val customEmptyText = WaveErrorView.State.CustomColor(
            titleI18nKey = "live_room_donateboardpanel_hint_nodonate",
            titleColorResId = R.color.wave_text_200_mul,
            "",
            0
        )
        // This time
        pagerAdapter.addFragment(LiveLeaderBoardFragment.newInstance( LiveLeaderBoardType.Donation(liveDto.id), customEmptyText ), requireContext().getLocalizedString("live_room_donateboardpanel_tab_thistime"))
        // Monthly Donator
        pagerAdapter.addFragment(LiveLeaderBoardFragment.newInstance(LiveLeaderBoardType.MonthlyTopFans(liveDto.streamer.id), customEmptyText ), requireContext().getLocalizedString("live_room_donateboardpanel_tab_monthlydonator"))
        // All Time
        pagerAdapter.addFragment(LiveLeaderBoardFragment.newInstance(LiveLeaderBoardType.AllTime(liveDto.streamer.id), customEmptyText ), requireContext().getLocalizedString("live_room_donateboardpanel_tab_alltime"))

        // Fetches the binding registered in onCreateView, typed as TabPagerBinding3.
        val tabPagerBinding = getBinding<TabPagerBinding3>()
        tabPagerBinding.viewPager.adapter = pagerAdapter
        // The mediator asks configureTab for each position, so the tab titles follow the order in
        // which fragments were added: 0 This time, 1 Monthly Donator, 2 All Time.
        TabLayoutMediator(tabPagerBinding.tabLayout, tabPagerBinding.viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            configureTab(tab, position)
        }).attach()
    }
    
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The title comes from the adapter by position, so the adapter must already hold that
        // fragment and its title when the mediator calls this.
        tab.text = pagerAdapter.getTitle(position)
    }

}
