/*
 * Hosts the forum screen: a tabbed pager with one list page per forum category, plus history,
 * notification and avatar buttons, and a flow for opening the post dialog. The pager is built when
 * the view is created, and the saved category is restored after a short delay. Only then is the
 * page-change callback registered, so every later page change saves the category, logs an
 * impression and asks that page to refresh. The history button, the notification button and a
 * forum tab tap in the host activity can each lead to the post dialog. Streams are collected in
 * disposables.
 */
package app.forum2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import app.BaseFragment
import app.ScreenState
import app.accountlogin.AvatarBinder
import app.adapter.items.FragmentPagerAdapter2
import app.analytics2.ImpressionEvent
import app.forum.CircleViewModel
import logging.Logger
import activityresult.ActivityResultData
import app.ui.binding.ForumBinding
import app.util.getLocalizedString
import app.util.getUserModel
import app.util.throttleClicks
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.forum.ForumCategory
import com.privolor.waveradio.maintab.forum.ForumHistoryPostActivity
import com.privolor.waveradio.maintab.forum.notification.ForumNotificationActivity
import com.privolor.waveradio.maintab.my.MyActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.customview.TabBarView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForumFragment : BaseFragment(), CategorySource, AvatarBinder {
    companion object {}

    /**
     * Emits NEW after the post dialog reports Idle; being a PublishSubject, it reaches only the
     * subscribers present at that moment.
     */
    override val categorySubject: PublishSubject<ForumCategory> = PublishSubject.create()

    private val preferenceStorage: PreferenceStorage by inject()
    private val viewModel: NotificationViewModel by viewModel()

    /**
     * Only onPageSelected does work; registration waits until restoreSelectedTab has set the
     * starting page.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageSelected(position: Int) {
            selectCategory(position)
        }
    }

    private val screenName: String = "wave_forum"
    override fun getDefaultId() = screenName
    private var postDialog: CircleViewModel? = null
    private lateinit var viewPagerAdapter: FragmentPagerAdapter2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ForumBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    /**
     * The callback is removed and the adapter detached so the pager stops calling into this
     * fragment. This relies on setupViewPager having initialised the lateinit viewPagerAdapter.
     */
    override fun onDestroyView() {
        val binding = viewBinding as ForumBinding
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.viewPager.adapter = null
        viewPagerAdapter.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Rebinding on every resume keeps the avatar in step with the current user model after
        // returning from other screens.
        bindAvatar(requireView(), getUserModel())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding as ForumBinding

        setupViewPager(binding)

        viewModel.fetchNotificationStatus()
        viewModel.hasNewNotification().observe(viewLifecycleOwner) { show ->
            binding.notificationBtn.isSelected = show!!
        }

        bindAvatarClick(requireView()) { startActivity(MyActivity.createIntent(requireContext())) }

        // Each throttled tap starts the history screen and waits for its result; onErrorResumeNext
        // ends the chain quietly on error instead of passing it to subscribe.
        binding.historyBtn.throttleClicks()
            .flatMap { openHistory(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.empty())
            .subscribe { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("POST", false) == true) {
                    // Only a RESULT_OK whose intent carries POST=true leads to the post dialog.
                    openPostDialog(binding)
                }
            }
            .addTo(disposables)

        binding.notificationBtn.throttleClicks()
            .flatMap { openNotifications(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.empty())
            .subscribe { result ->
                if (result.resultCode == Activity.RESULT_CANCELED && result.data?.getBooleanExtra("EMPTY", false) == true) {
                    // Here the trigger is a RESULT_CANCELED with EMPTY=true from the notification
                    // screen.
                    openPostDialog(binding)
                }
            }
            .addTo(disposables)

        (activity as? BaseRadioActivity)?.onClickSubject2
            ?.filter { it is TabBarView.TabClickEvent.Forum }
            ?.subscribe { openPostDialog(binding) }
            ?.addTo(disposables)
    }

    /**
     * Returns early for users who fail ensureQualifiedLogin, and shows an alert to banned users.
     * Otherwise any open dialog is dismissed before a new one is created, so at most one is
     * tracked in postDialog.
     */
    private fun openPostDialog(binding: ForumBinding) {
        if (!ensureQualifiedLogin()) return
        if (getUserModel().currentUser?.isBanned() == true) {
            AlertDialog.Builder(requireContext())
                .setMessage(requireContext().getLocalizedString("toast_banuser"))
                .setNegativeButton(requireContext().getLocalizedString("btn_ok"), null)
                .show()
            return
        }

        postDialog?.dismiss()
        postDialog = CircleViewModel.newInstance()
        postDialog?.showForResult(childFragmentManager)?.subscribeBy(onNext = { status ->
            if (status is ScreenState.Idle) {
                // Once the callback is registered, moving to the NEW page also runs selectCategory
                // through onPageSelected; the subject then tells listeners which category to show.
                binding.viewPager.currentItem = ForumCategory.NEW.ordinal
                categorySubject.onNext(ForumCategory.NEW)
            }
        })?.addTo(disposables)
    }

    /**
     * Position maps to a category by index; for example, position 0 gives
     * ForumCategory.values()[0]. This matches because setupViewPager adds pages in values() order.
     * A page that is missing or is not a ForumListFragment is logged and not refreshed, but the
     * category is still saved and its impression still sent.
     */
    private fun selectCategory(position: Int) {
        (viewPagerAdapter.getFragment(position) as? ForumListFragment)?.recommendRefreshSubject?.onNext(Unit)
            ?: Logger.log("getItem ForumPostListFragment null")

        val forumCategory = ForumCategory.values()[position]
        preferenceStorage.setForumCategory(forumCategory)
        eventBus.logAnalyticEvent(ImpressionEvent(screenName, forumCategory.eventPosition))
    }

    private fun openHistory(it: Any): ObservableSource<ActivityResultData> {
        return ForumHistoryPostActivity.start(requireActivity())
    }

    private fun openNotifications(it: Any): ObservableSource<ActivityResultData> {
        // Notifications are marked seen before the notification screen starts, so the status can
        // change while that screen is open.
        viewModel.markNotificationsSeen()
        return ForumNotificationActivity.start(requireActivity())
    }

    private fun setupViewPager(binding: ForumBinding) {
        // A new adapter is created for each view. Pages are added one per category in declaration
        // order, and the tab titles are read back from the adapter by position.
        viewPagerAdapter = FragmentPagerAdapter2(childFragmentManager, lifecycle)
        if (viewPagerAdapter.itemCount == 0) {
            ForumCategory.values().forEach { category ->
                val fragment = ForumListFragment.newInstance(category, false)
                viewPagerAdapter.addFragment(fragment, requireContext().getLocalizedString(category.tabI18nKey))
            }
        }
        binding.viewPager.adapter = viewPagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = viewPagerAdapter.getTitle(position)
        }.attach()

        // Restore the saved category shortly after the pager is set up
        binding.viewPager.postDelayed({ restoreSelectedTab(binding.viewPager) }, 100)
    }

    private fun restoreSelectedTab(viewPager: ViewPager2) {
        val savedCategory = preferenceStorage.getForumCategory()
        // The page is set without smooth scrolling. selectCategory is called directly because the
        // callback is registered only afterwards, so this restore runs it once.
        viewPager.setCurrentItem(savedCategory.ordinal, false)
        selectCategory(savedCategory.ordinal)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }
}
