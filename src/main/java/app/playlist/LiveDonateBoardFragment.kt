/*
 * Shows a user's donation leaderboards as two tabs, monthly top fans and all time, in a pager
 * whose swiping is turned off. The user id travels through the fragment arguments written by
 * newInstance and is read once, lazily. onCreateView inflates and registers the binding.
 * onActivityCreated then fills the adapter, attaches it to the pager and lets a TabLayoutMediator
 * title each tab from the adapter.
 */
package app.playlist

import com.privolor.waveradio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.BaseFragment
import app.adapter.items.FragmentPagerAdapter2
import app.display.DisplayUtil
import logging.Logger
import app.ui.binding.CategoryTabPagerBinding
import app.util.getLocalizedString
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardFragment
import com.privolor.waveradio.live.leaderboard.LiveLeaderBoardType
import com.privolor.waveradio.util.customview.WaveErrorView

class LiveDonateBoardFragment : BaseFragment() {
    /**
     * Lives as long as the fragment, not its view, so it may already hold both pages when
     * onActivityCreated runs again.
     */
    private val pagerAdapter by lazy {
        FragmentPagerAdapter2(
            this.childFragmentManager,
            this.lifecycle
        )
    }

    private val userId: String? by lazy {
        getUserIdFromArgs(arguments)
    }

    @JvmName("getUserIdOf")
    private fun getUserId(): String? {
        return userId
    }

    @JvmName("getPagerAdapterOf")
    private fun getPagerAdapter(): FragmentPagerAdapter2 {
        return pagerAdapter
    }

    /**
     * Each call builds a fresh state, so the two pages never share one instance.
     */
    private fun buildEmptyState(): WaveErrorView.State.CustomIconAndColor {
        return WaveErrorView.State.CustomIconAndColor(
            "my_monthlydonatepage_hint_nodonate_title",
            R.color.wave_color_gray_24,
            "profilepage_monthlydonatepage_hint_nodonate_content",
            R.color.wave_color_gray_24,
            R.drawable.wave_empty
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = CategoryTabPagerBinding.inflate(inflater, container, false)
        setViewBinding(binding)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = getPagerAdapter()
        val userId = getUserId()
        // Without a user id the pager gets no adapter and no tabs, leaving an empty layout.
        if (userId == null) {
            Logger.log(Throwable("userId is null"))
            return
        }

        // Adds the pages only on first use; the order of the two calls fixes tab positions 0 and
        // 1.
        if (adapter.itemCount <= 0) {
            val monthlyTopFansFragment =
                LiveLeaderBoardFragment.newInstance(
                    LiveLeaderBoardType.MonthlyTopFans(
                        userId
                    ), buildEmptyState()
                )
            adapter.addFragment(
                monthlyTopFansFragment,
                requireContext().getLocalizedString("live_room_donateboardpanel_tab_monthlydonator")
            )

            val allTimeFragment =
                LiveLeaderBoardFragment.newInstance(
                    LiveLeaderBoardType.AllTime(
                        userId
                    ), buildEmptyState()
                )
            adapter.addFragment(
                allTimeFragment,
                requireContext().getLocalizedString("live_room_donateboardpanel_tab_alltime")
            )

            adapter.notifyDataSetChanged()
        }

        // The cast relies on the binding registered in onCreateView.
        val binding = requireBinding() as CategoryTabPagerBinding
        binding.pager.adapter = adapter
        binding.pager.isUserInputEnabled = false
        // attach needs the pager's adapter set first; the mediator creates one tab per page and
        // calls configureTab with its position.
        TabLayoutMediator(binding.categoryTabs, binding.pager) { tab, position ->
            configureTab(adapter, tab, position)
        }.attach()
    }

    private fun configureTab(
        adapter: FragmentPagerAdapter2,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = adapter.getTitle(position)
    }

    companion object {
        fun newInstance(userId: String): Fragment {
            val fragment = LiveDonateBoardFragment()
            val args = Bundle()
            // Same key that getUserIdFromArgs reads; both must change together.
            args.putString("bundle_key_user_id", userId)
            fragment.arguments = args
            return fragment
        }

        fun getUserIdFromArgs(args: Bundle?): String? {
            // Null when the bundle is missing or holds no such key.
            return args?.getString("bundle_key_user_id", null)
        }
    }

}
