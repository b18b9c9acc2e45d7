/*
 * Hosts a tab strip of public group chat lists, with one page for each circle category except
 * Normal, ordered by itemPosition. onCreateView inflates and stores the binding, onViewCreated
 * wires the toolbar, the pager and the view model observers, and onResume logs an analytics event
 * and reloads the view model. The selected page flows from the ViewPager2 callback into
 * CircleViewModel through selectCategory, and the view model's pageIndex moves the pager back. Rx
 * subscriptions are collected in disposables, and LiveData observers are tied to the view
 * lifecycle.
 */
package app.groupchat

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.BaseFragment
import app.adapter.items.FragmentPagerAdapter2
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.ui.binding.CircleTabsBinding
import logging.Logger
import app.util.TextViewStyles
import app.util.getLocalizedString
import circle.room.CircleViewEvent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.api.message.circle.CircleTab
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.message.groupchat.circle.PublicGroupChatSettingActivity
import com.privolor.waveradio.util.customview.MainToolbarView
import com.privolor.waveradio.util.customview.TabBarView
import io.reactivex.Observable
import org.koin.androidx.viewmodel.ext.android.viewModel

class CircleTabsFragment : BaseFragment() {
    private val pagerAdapter by lazy { FragmentPagerAdapter2(childFragmentManager, lifecycle) }
    private val categoryStore by lazy { CircleChatDialog() }
    private val circleViewModel by viewModel<CircleViewModel>()
    /**
     * The pager position is used as an index into this list in configureTab, while
     * reloadAllCircles and the badge look pages up by itemPosition.
     */
    private val circleCategories = CircleTab.values()
        .filter { it != CircleTab.Normal }
        .sortedBy { it.itemPosition }

    /**
     * Each page is cast to PublicGroupChatListFragment, so a page of any other type throws a
     * ClassCastException here.
     */
    fun reloadAllCircles() {
        Logger.log("forceReloadAll circle Tabs")
        circleCategories.forEach { category ->
            with(pagerAdapter.getFragment(category.itemPosition) as PublicGroupChatListFragment) {
                refreshCircles()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CircleTabsBinding.inflate(
            inflater, container, false
        )

        setViewBinding(binding)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        eventBus.logAnalyticEvent(CircleViewEvent)

        circleViewModel.reload()
        requireBinding<CircleTabsBinding>().toolbar.bindMeRepo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<CircleTabsBinding>()

        binding.toolbar.run {
            setupRightButton()
            setTitleText("circle_title")
            setRightButtonImage(R.drawable.ic_main_toolbar_add)
            // A root click opens MyActivity. A right button click shows the lazily created
            // categoryStore dialog, so the same dialog instance is reused on every click.
            onClickedEvent
                .subscribeBy { action ->
                    when (action) {
                        is MainToolbarView.ViewEvent.RootClickedEvent -> {
                            startActivity(MyActivity.createIntent(requireContext()))
                        }

                        is MainToolbarView.ViewEvent.RightButtonClickedEvent -> {
                            categoryStore.show(childFragmentManager)
                        }
                    }
                }
                .addTo(disposables)
        }

        setupViewPager(binding)

        // This wiring only happens when the host is a BaseRadioActivity. A Circle tab bar click
        // starts PublicGroupChatSettingActivity, and a RESULT_OK result switches to the My tab.
        // Any other event maps to an empty Observable, so nothing reaches the map step.
        if (activity is BaseRadioActivity) {
            val act = activity as BaseRadioActivity

            //tab bar circle button
            act.onClickSubject2
                .flatMap { event ->
                    when (event) {
                        is TabBarView.TabClickEvent.Circle -> {
                            PublicGroupChatSettingActivity
                                .start(requireActivity())
                        }

                        else -> Observable.empty()
                    }
                }
                .map { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        circleViewModel.selectTab(CircleTab.My)
                    }
                }
                .subscribe()
                .addTo(disposables)

            //show the circle button everywhere except on the My tab
            circleViewModel.tabChanges.observe(viewLifecycleOwner) { data ->
                (activity as? BaseRadioActivity)?.setCircleButtonVisible(data.first != CircleTab.My)
            }
        }

        //my badge
        circleViewModel.badgeVisible.observe(viewLifecycleOwner) { isVisible ->
            val badge = binding.tabLayout.getTabAt(CircleTab.My.itemPosition)?.customView?.findViewById<View>(R.id.badge)
            badge?.isVisible = isVisible
        }

        //my tab observing
        circleViewModel.pageIndex.observe(viewLifecycleOwner) {
            // The block gets the page index as its receiver. Passing false jumps straight to that
            // page without a smooth scroll.
            it.consume { val index = this
                binding.viewPager.setCurrentItem(index, false)
            }
        }
    }

    private fun setupViewPager(binding: CircleTabsBinding) {
        // Add fragments to adapter
        if (pagerAdapter.itemCount == 0) {
            circleCategories.forEach { category ->
                pagerAdapter.addFragment(
                    PublicGroupChatListFragment.newInstance(category),
                    requireContext().getLocalizedString(category.tabI18nKey)
                )
            }
        }

        binding.viewPager.run {
            adapter = pagerAdapter
            // This keeps up to two pages on each side of the current page alive.
            offscreenPageLimit = 2 // Keep adjacent pages loaded

            // Configure TabLayout with ViewPager
            TabLayoutMediator(binding.tabLayout, this) { tab, position ->
                configureTab(tab, position)
            }.attach()

            // Listen to page changes
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Every tab is recolored, not just the new one. For example, selecting position 1
                // of three tabs highlights tab 1 with color_DF5470 and resets tabs 0 and 2 to
                // color_323A64. The category is then reported to the view model.
                override fun onPageSelected(position: Int) {
                    // Update all tabs
                    for (i in 0 until binding.tabLayout.tabCount) {
                        // Set the color state for tab items
                        val colorStateList = ContextCompat.getColorStateList(
                            context,
                            if (i == position) R.color.color_DF5470 else R.color.color_323A64
                        )
                        // Apply the color state to the tab item's text
                        colorStateList?.let {
                            binding.tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.text)?.setTextColor(it)
                        }
                    }

                    // The category comes from the tag set in configureTab. The non-null cast
                    // throws if the tab's custom view or tag is missing.
                    circleViewModel.selectCategory(binding.tabLayout.getTabAt(position)?.customView?.tag as CircleTab)
                }
            })
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setCustomView(R.layout.item_circle_tab)
        tab.customView?.apply {
            // The tag lets onPageSelected recover the category from the tab view alone.
            tag = circleCategories[position]

            findViewById<TextView>(R.id.text)?.apply {
                TextViewStyles.setLocalizedText(this, pagerAdapter.getTitle(position))

                // Only the first tab starts highlighted. ViewPager2 opens on page 0, and later
                // pages are recolored by onPageSelected.
                if (position == 0) {
                    setTextColor(ContextCompat.getColorStateList(context, R.color.color_DF5470))
                }
            }
        }
    }
}
