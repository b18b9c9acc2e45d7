/*
 * Hosts the push-setting pages in a tabbed ViewPager2 and publishes the selected page's mode to
 * the push view model. onActivityCreated creates the pager adapter and subscribes to the config
 * repository. Each emission adds the sound-mode page if the adapter is empty, binds the adapter,
 * tab mediator and page callback once, and toggles the tab strip. Page changes flow through
 * pageChangeListener into getSelectedMode(). onDestroyView undoes that binding and drops the
 * adapter, so a recreated view starts with a fresh one.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.BaseFragment
import com.google.android.material.tabs.TabLayoutMediator
import config.ConfigRepository
import app.ui.binding.TabPagerBinding
import app.adapter.items.FragmentPagerAdapter2
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import app.bindingadapters.StringResolver

/**
 * push 설정 pager fragment
 */
class PushSettingPagerFragment : BaseFragment(){

    companion object {
        /**
         * pagerFragment 생성
         */
        fun create(): PushSettingPagerFragment {
            return PushSettingPagerFragment()
        }
    }

    /**
     * Set in onActivityCreated and nulled in onDestroyView; outside that window it is null, so a
     * config emission arriving then is skipped by the let block.
     */
    private var pagerAdapter: FragmentPagerAdapter2? = null

    /**
     * Resolved once, on first use, without locking, so it must be touched from the main thread
     * only; its store comes from the host activity, so the instance is held at activity level and
     * outlives this fragment's view.
     */
    private val pushViewModel by lazy(LazyThreadSafetyMode.NONE) {
        PushViewModelFactory(
            fragment = this,
            qualifier = null,
            storeProducer = ActivityProvider(this),
            extrasProducer = null,
            parameters = null
        ).invoke()
    }

    private val sharedViewModel: ConfigRepository by lazy {
        SettingsDependency(
            callbacks = this,
            qualifier = null,
            parameters = null
        ).invoke()
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Pages that are not a PushSettingFragment resolve to null, and that null is written
            // as the selected mode.
            pushViewModel.getSelectedMode().value = resolveMode(position)
        }
    }

    /**
     * mode 조회
     */
    private fun resolveMode(position: Int): PushStreamMode? {
        val adapter = pagerAdapter?.getFragment(position)

        return if (adapter != null && adapter is PushSettingFragment) {
            PushSettingFragment.modeFrom(adapter.arguments)
        } else {
            null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        pagerAdapter = FragmentPagerAdapter2(
            childFragmentManager,
            lifecycle
        )

        // Runs again on every config emission; adapter, mediator and callback are bound once per view.
        sharedViewModel.observeConfig()
            .subscribeBy { config ->
                pagerAdapter?.let { adapter ->
                    if (adapter.itemCount == 0) {
                        val audioFragment = PushSettingFragment.newInstance(PushStreamMode.SoundMode)
                        adapter.addFragment(audioFragment, StringResolver.getLocalizedString(requireContext(), "live_audiomode"))
                    }

                    val binding = requireBinding() as TabPagerBinding
                    if (binding.viewPager.adapter !== adapter) binding.viewPager.run {
                        // 각 frag 전환
                        isUserInputEnabled = false
                        this.adapter = adapter

                        // tabs
                        TabLayoutMediator(binding.tabLayout, this) { tab, position ->
                            tab.text = adapter.getTitle(position)
                        }.attach()

                        // pager 설정
                        registerOnPageChangeCallback(pageChangeListener)
                        // ViewPager2 ignores setCurrentItem for the page it already shows, so at
                        // index 0 onPageSelected would not fire here; the mode is pushed by hand
                        // below.
                        val initialTab = pushViewModel.getInitialTab()
                        setCurrentItem(initialTab)

                        if (initialTab == 0) {
                            pushViewModel.getSelectedMode().value = resolveMode(0)
                        }
                    }

                    // With only the sound page added here the count is 1, so the tabs stay GONE.
                    binding.tabLayout.visibility = if (adapter.itemCount > 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            .addTo(disposables)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = TabPagerBinding.inflate(inflater, container, false)
        setViewBinding(binding)

        return binding.root
    }

    override fun onDestroyView() {
        val binding = requireBinding() as TabPagerBinding
        binding.viewPager.run {
            // Unhooked and detached before the adapter is cleared; the null adapter also makes the
            // !== check bind the new adapter after the view is recreated.
            unregisterOnPageChangeCallback(pageChangeListener)
            adapter = null
        }

        pagerAdapter?.clear()
        pagerAdapter = null

        super.onDestroyView()
    }
}
