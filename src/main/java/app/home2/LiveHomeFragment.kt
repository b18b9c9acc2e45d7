/*
 * A fragment that pages one live list per category through a ViewPager2 fed by a LivePlazaAdapter,
 * with TabLayoutMediator naming the tabs. The view model's category state and banner page both end
 * in adapter.setData, so whichever arrives second repaints with both. Page swipes go back to the
 * view model as selectCategory, while the sort dialog, banner states, tab bar clicks and tag
 * suggestions are Rx subscriptions kept in disposables. The adapter's own subscriptions live in
 * bannerDisposable, which is cleared only in onDestroy, and resume and pause are passed on to the
 * adapter.
 */
package app.home2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import android.widget.TextView
import androidx.core.view.isVisible
import app.BannerActionFragment
import app.analytics2.FirebaseEventLogger
import app.dailymission.ui.EntrySource
import app.util.ensureAvatarSet
import app.util.ensureMicrophonePermission
import app.util.ensureOpenLiveSupported
import app.analytics2.TagRecommendDialogEvent
import app.chat.showPayRoomCheck
import app.maintab.LivePlazaAdapter
import app.util.getLocalizedString
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import com.privolor.waveradio.live.pushstream.PushStreamActivity
import com.privolor.waveradio.maintab.daily.DailyMissionActivity
import com.privolor.waveradio.maintab.daily.TabData
import com.privolor.waveradio.maintab.followinglives.FollowingLivesActivity
import com.privolor.waveradio.maintab.view.banner.BannerView.BannerEvent.BannerClick
import com.privolor.waveradio.maintab.view.banner.BannerView.BannerEvent.BannerSelected
import com.privolor.waveradio.util.customview.TabBarView.TabClickEvent
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.LivesSortButton
import com.privolor.waveradio.util.data.Page
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** The HOME tab: one page of lives for each live category, with the banners, the sort button, the tag streamers and
 *  the entry to the followed streamers' lives; it takes the tab bar's go-live, daily mission and theme live buttons. */
class LiveHomeFragment : BannerActionFragment() {
    /**
     * Read lazily because arguments are only reliable once the fragment exists; requireArguments
     * throws if the fragment was made without a bundle, and a bundle without the key gives false.
     */
    private val isVideoMode by lazy { requireArguments().getBoolean(KEY_VIDEO_MODE) }
    /**
     * parametersOf hands isVideoMode to the view model's Koin definition, which touches the lazy
     * above on first use of viewModel.
     */
    private val viewModel: LiveTabViewModel by viewModel { parametersOf(isVideoMode) }
    private val preferenceStorage: PreferenceStorage by inject()
    private val sortStore: LiveSortStore by inject()
    private val eventLogger: FirebaseEventLogger by inject()
    /**
     * Cleared in onDestroy, not with the view, so the adapter's banner subscriptions outlive a
     * view rebuilt on the same fragment.
     */
    private val bannerDisposable = CompositeDisposable()
    /**
     * Made once per fragment, so a rebuilt view reattaches the same adapter, and its categories,
     * to the new pager.
     */
    private val adapter by lazy { LivePlazaAdapter(isVideoMode, bannerDisposable) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout: TabLayout = view.requireViewById(R.id.tab_layout)
        val viewPager: ViewPager2 = view.requireViewById(R.id.view_pager)
        val sortButton: LivesSortButton = view.requireViewById(R.id.sort_button)
        viewPager.adapter = adapter
        // The host must be a BaseRadioActivity; the cast throws otherwise, here and in
        // onTabBarClick and goLive.
        adapter.onItemClicked = { live -> (requireActivity() as BaseRadioActivity).showPayRoomCheck(live) }
        // The dialog's title is the category's localized name and its list is the page's data;
        // LiveList marks this path apart from the suggestion at the end of onViewCreated.
        adapter.onTagStreamerClicked = { category, page ->
            TagStreamerFragment.newInstance(requireContext().getLocalizedString(category.i18nKey), page.data, TagRecommendDialogEvent.DialogSource.LiveList)
                .show(childFragmentManager, TagStreamerFragment::class.java.simpleName)
        }
        // attach needs the pager's adapter, so it must come after the adapter is set above; each
        // tab's text is the localized i18nKey of the category at that position.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = requireContext().getLocalizedString(adapter.getCategory(position).i18nKey)
        }.attach()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = viewModel.selectCategory(position)
        })
        // Each tap opens the dialog at the stored sort order and adds one more subscription to
        // disposables; the chosen value goes to setSortByInternal.
        sortButton.setOnClickListener {
            LiveSortDialogFragment.showSortDialog(preferenceStorage.getLivesSortBy(), childFragmentManager)
                .subscribe { sortButton.setSortByInternal(it) }
                .addTo(disposables)
        }

        // If no banner page has arrived yet, Page.empty() stands in so the categories still show.
        viewModel.categoriesState.observe(viewLifecycleOwner) {
            adapter.setData(it.categories, viewModel.bannerPage.value ?: Page.empty())
        }
        // Banners that arrive before any category are skipped here and picked up when categories
        // arrive; toList passes setData a copy rather than the list it may be replacing.
        viewModel.bannerPage.observe(viewLifecycleOwner) { page ->
            if (page != null && adapter.categories.isNotEmpty()) adapter.setData(adapter.categories.toList(), page)
        }
        val followingLives: TextView = view.requireViewById(R.id.following_lives_button)
        followingLives.setOnClickListener { startActivity(FollowingLivesActivity.createIntent(requireContext())) }
        // A count of 0 hides the button; a count of 3 shows the localized title followed by " 3".
        viewModel.totalCount.observe(viewLifecycleOwner) { count ->
            followingLives.isVisible = count > 0
            followingLives.text = "${requireContext().getLocalizedString("livepage_followinglive_pagetitle")} $count"
        }
        sortStore.getBannerStateStream().subscribe(::handleBannerClick).addTo(disposables)
        (requireActivity() as BaseRadioActivity).onClickSubject2.subscribe(::onTabBarClick).addTo(disposables)
        // Only a gender saved just now moves the sort button; a loaded but unsaved state leaves
        // the user's choice alone.
        viewModel.genderState.observe(viewLifecycleOwner) { if (it.isSaved) sortButton.setSortBy(it.gender) }
        // Each emission is destructured into a tag name and its streamers and shown as a
        // Suggestion dialog.
        viewModel.userList.subscribe { (tagName, streamers) ->
            TagStreamerFragment.newInstance(tagName, streamers, TagRecommendDialogEvent.DialogSource.Suggestion)
                .show(childFragmentManager, TagStreamerFragment::class.java.simpleName)
        }.addTo(disposables)
    }

    override fun onBannerAction(state: BannerClick) = eventLogger.logBannerImpression(state, isVideoMode)

    override fun onBannerSelected(state: BannerSelected) = eventLogger.logBannerTap(state, isVideoMode)

    /**
     * Events other than these three are ignored; ThemeStream carries the live to open.
     */
    private fun onTabBarClick(event: Any) {
        when (event) {
            is TabClickEvent.PushStream -> goLive()
            is TabClickEvent.DailyMission -> DailyMissionActivity.start(requireContext(), EntrySource.FromLive, TabData.Mission)
            is TabClickEvent.ThemeStream -> PullStreamActivity.start(requireActivity(), event.liveId)
        }
    }

    /** Opens the broadcast set-up, as a broadcast left on air is resumed: with a picture, on a device that can go
     *  live, with the microphone allowed. */
    private fun goLive() {
        // Each check starts only after the previous one emits, so the broadcast screen opens only
        // once the avatar, device support and microphone checks have all passed.
        val activity = requireActivity() as BaseRadioActivity
        activity.ensureAvatarSet()
            .flatMap { activity.ensureOpenLiveSupported(requireView()) }
            .flatMap { activity.ensureMicrophonePermission(requireView(), disposables, false) }
            .subscribe { startActivity(PushStreamActivity.createIntent(activity)) }
            .addTo(disposables)
    }

    override fun onResume() {
        super.onResume()
        adapter.emitResume(true)
    }

    override fun onPause() {
        // The adapter is told before super.onPause, mirroring onResume, where it is told after
        // super.
        adapter.emitResume(false)
        super.onPause()
    }

    override fun onDestroy() {
        bannerDisposable.clear()
        super.onDestroy()
    }

    companion object FACTORY {
        private const val KEY_VIDEO_MODE = "bundle_key_video_mode"

        /**
         * Kept in the arguments bundle so the flag survives the fragment being recreated by the
         * system.
         */
        fun newInstance(isVideoMode: Boolean) = LiveHomeFragment().apply {
            arguments = bundleOf(KEY_VIDEO_MODE to isVideoMode)
        }
    }
}
