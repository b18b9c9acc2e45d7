/*
 * Shows the signed-in user's own profile screen: a collapsing header, a tabbed pager of the user's
 * content, and buttons that open editing, sharing, follow lists and other profile screens. The
 * user LiveData from the view model drives it: each emission stores the user, fills the header,
 * binds style labels and level badge, and builds the tabs once. An AppBar offset listener, added
 * in onResume and removed in onPause, fades the toolbar background and swaps the collapsed title.
 * A one-time share tooltip overlay is added to the activity content and hidden on share click,
 * after 30 seconds, or in onStop. Rx subscriptions go into the base class's disposables.
 */
package com.privolor.waveradio.maintab.my

import app.adapter.items.FragmentPagerAdapter2
import app.analytics2.ChangeAvatarEvent
import app.analytics2.EventSource
import app.analytics2.FirebaseEventLogger
import app.analytics2.MyFragmentFans as FragmentFansEvent
import app.analytics2.MyFragmentFollowings as FragmentFollowingsEvent
import app.analytics2.MyFragmentPhotoTab as FragmentPhotoTabEvent
import app.analytics2.MyFragmentPlayTab as FragmentPlayTabEvent
import app.analytics2.MyFragmentSettings as FragmentSettingsEvent
import app.analytics2.ProfileAccountTabEvent
import app.analytics2.MyFragmentShareLink as ProfileShareLinkEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseFragment
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.observeMaskData as awaitMaskData
import app.bindingadapters.runOnApi35OrFallback
import app.bindingadapters.setMargins
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.WaveBaseActivity
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog
import com.privolor.waveradio.maintab.follow.FollowListActivity
import com.privolor.waveradio.maintab.follow.FollowListFragment
import com.privolor.waveradio.maintab.my.label.StyleLabelSettingActivity
import com.privolor.waveradio.maintab.my.level.MyLevelActivity
import com.privolor.waveradio.maintab.my.view.UserGeneralView
import com.privolor.waveradio.maintab.setting.EditProfileActivity
import com.privolor.waveradio.subscribe.SubscribeListActivity
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.voiceintro.MyVoiceIntroActivity
import app.ui.binding.FrameLinearBinding
import app.ui.binding.UserProfileBinding
import app.display.DisplayUtil
import app.hint.HintType
import honor.roll.ui.HonorRollFragment
import app.di.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.tbruyelle.rxpermissions3.RxPermissions as PermissionRequester
import app.chat.PlayerViewModel
import app.playlist.PlaylistFragment
import app.profile2.UserInfoViewModel
import app.purchase.PurchaseWaveBeeDialog
import app.report.MessageDialog
import config.ConfigRepository
import app.share.ShareDialog
import toast.ToastEvent
import app.util.ActionObserver
import app.util.getLocalizedString
import app.util.getUserModel as requireUserModel
import app.util.setTabWidths
import app.util.throttleClicks

// The share guide overlay's content view.
private val FrameLinearBinding.container get() = contentLayout

class MyTabFragment : BaseFragment() {
    private var attachHelper: PermissionRequester? = null
    private val configRepository by inject<ConfigRepository>()
    private val eventTracker by inject<FirebaseEventLogger>()
    private val voiceIntroController by inject<PlayerViewModel>()
    private val preferences by inject<PreferenceStorage>()
    private val pageName = "wave_profile"
    override fun getDefaultId() = pageName
    private val viewModel by viewModel<UserInfoViewModel>()
    /**
     * Starts true, so the first offset callback that is not fully collapsed blanks the title.
     */
    private var isTitleCollapsed = true
    /**
     * Cached from the first offset callback; -1 means not read yet.
     */
    private var scrollRange = -1
    /**
     * Latest user from the view model; null until the first emission, and click handlers that need
     * it do nothing while it is null.
     */
    private var user: UserDto? = null
    /**
     * Set only while the share tooltip overlay exists; nulled in onStop so later hide calls do
     * nothing.
     */
    private var overlayBinding: FrameLinearBinding? = null

    private val offsetListener =
        AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val b = requireBinding<UserProfileBinding>()
            // Offset runs from 0 when fully expanded to minus totalScrollRange when fully
            // collapsed, so newRange is 0 only when fully collapsed.
            if (scrollRange == -1) scrollRange = appBarLayout.totalScrollRange
            val newRange = scrollRange + offset
            if (newRange == 0) {
                // A single space rather than an empty title keeps the toolbar showing no text
                // while the name is missing.
                b.collapsingToolbar.title = user?.name ?: " "
                isTitleCollapsed = true
            } else if (isTitleCollapsed) {
                b.collapsingToolbar.title = " "
                isTitleCollapsed = false
            }
            // Example: range 600, offset -300 gives alpha 1 - 300/600 = 0.5; at offset -600 alpha
            // is 0.
            val alpha = 1f - abs(offset.toFloat()) / appBarLayout.totalScrollRange.toFloat()
            applyTitleAlpha(b, alpha)
        }

    /**
     * Lazy and kept for the fragment's lifetime, so setupTabs can detect tabs already added
     * through itemCount.
     */
    private val pagerAdapter by lazy {
        FragmentPagerAdapter2(childFragmentManager, lifecycle)
    }

    companion object {
        fun newInstance(): MyTabFragment = MyTabFragment()
    }

    /**
     * The "1" events record that each control was shown; the matching "2" events are logged from
     * the click and tab handlers.
     */
    private fun logImpressionEvents() {
        // 생성될때 로깅
        val events =
            listOf(
                ChangeAvatarEvent("1"),
                ProfileShareLinkEvent("1"),
                FragmentFansEvent("1"),
                FragmentFollowingsEvent("1"),
                FragmentSettingsEvent("1"),
                ProfileAccountTabEvent("1"),
                FragmentPlayTabEvent("1"),
                FragmentPhotoTabEvent("1"),
            )
        events.forEach { event ->
            eventTracker.logAnalyticEvent(event)
        }
    }

    private fun applyTitleAlpha(
        b: UserProfileBinding,
        alpha: Float,
    ) {
        // Inverts the header alpha: alpha 1 (expanded) gives background alpha 0, alpha 0.5 gives
        // 255 - 127 = 128, alpha 0 gives a fully opaque 255.
        b.toolbar.background.alpha = 255 - (alpha * 255).toInt()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("resultCode:$resultCode")
        // Request code 101 matches the voice intro launch below. Playback is resumed on any
        // return from it, whatever the result code.
        if (requestCode == 101) {
            voiceIntroController.setSuspended(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachHelper = PermissionRequester(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val b = UserProfileBinding.inflate(inflater, container, false)
        setViewBinding(b)
        return b.root
    }

    override fun onPause() {
        super.onPause()
        val binding = requireBinding<UserProfileBinding>()
        // Passing 0 leaves the toolbar background opaque while the listener is detached.
        applyTitleAlpha(binding, 0f)
        binding.appBar.removeOnOffsetChangedListener(offsetListener)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause so only one registration exists while resumed.
        requireBinding<UserProfileBinding>().appBar.addOnOffsetChangedListener(offsetListener)
        viewModel.onRelease()
    }

    override fun onStop() {
        super.onStop()
        // Hides the tooltip before the binding is dropped; without the binding the 30-second
        // timer's hide has nothing to act on.
        hideOverlayView()
        overlayBinding = null
    }

    // 공유 버튼 위치에 맞춰 안내 오버레이를 배치하고 30초 후 숨긴다.
    private fun setupShareButtonHost(b: UserProfileBinding) {
        // Waits for the share button's on-screen bounds, places the tooltip from them, then waits
        // 30 seconds on the main thread before hiding it.
        b.shareBtn
            .awaitMaskData()
            .flatMap { maskData ->
                val centerX = (maskData.x + maskData.width / 2).toFloat()
                val top = maskData.y.toFloat()
                // If the overlay binding is gone, nothing is placed but the timer still runs and
                // the later hide does nothing.
                overlayBinding?.container?.let { container ->
                    container.setMargins(
                        top = top.toInt() + DisplayUtil.dpToPx(16),
                        right = DisplayUtil.screenSize.first - centerX.toInt() - DisplayUtil.dpToPx(23),
                    )
                    showOverlay(container, -1)
                }
                Single.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            }.subscribeBy(onSuccess = { hideOverlayView() })
            .addTo(disposables)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val b = requireBinding<UserProfileBinding>()

        // Shown at most once: the seen flag is saved right after the overlay is added, before it
        // is positioned or displayed.
        if (!preferences.isProfileShareTooltipSeen()) {
            val overlay = FrameLinearBinding.inflate(LayoutInflater.from(context), b.contentLayout, false)
            overlayBinding = overlay
            // Width and height are MATCH_PARENT, so the overlay covers the whole activity
            // content.
            requireActivity().addContentView(overlay.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // Either positions the tooltip straight away or waits for the overlay's window insets
            // callback before positioning it.
            runOnApi35OrFallback({
                setupShareButtonHost(b)
            }, {
                overlay.root.applyWindowInsetsListener {
                    setupShareButtonHost(b)
                }
            })
            preferences.setProfileShareTooltipSeen(true)
        }

        b.closeBtn
            .throttleClicks()
            .subscribe {
                requireActivity().finish()
            }.addTo(disposables)

        b.editBtn
            .throttleClicks()
            .subscribe {
                eventTracker.logAnalyticEvent(
                    FragmentSettingsEvent("2"),
                )
                EditProfileActivity.launch(requireContext())
            }.addTo(disposables)

        // 공유하기
        b.shareBtn
            .throttleClicks()
            .subscribe {
                hideOverlayView()
                // Sharing is skipped until the user has loaded; the tooltip is hidden either way.
                val user = user ?: return@subscribe
                val region = this.requireUserModel().currentUser?.streamerRegion
                // Resolves the user's style label by id to a localized string; an unknown id, no
                // label list or no translation all give an empty string.
                val styleLabel =
                    viewModel.streamerStyleLabels.value
                        ?.firstOrNull { it.id == user.styleLabelId }
                        ?.let { requireContext().getLocalizedString(it.i18nKey) ?: "" } ?: ""
                ShareDialog
                    .createHonorDialog(
                        activeRegion = region,
                        user = user,
                        titleKey = "sharepanel_title_recommend_myprofile",
                        contentKey = "sharepanel_sharecontent_myprofile",
                        styleLabelText = styleLabel,
                        source = EventSource.MyProfile,
                    ).showIn(parentFragmentManager)
            }.addTo(disposables)

        // Only the first emitted config is checked; if the time bonus applies the purchase dialog
        // flow runs, otherwise the stream completes with nothing emitted.
        configRepository
            .observeConfig()
            .take(1)
            .flatMap {
                if (it.isPurchaseTimeBonus()) {
                    PurchaseWaveBeeDialog
                        .purchase(
                            requireActivity() as WaveBaseActivity,
                            childFragmentManager,
                        )
                } else {
                    Observable.empty()
                }
            }.subscribeBy(
                onError = {},
                onNext = { result ->
                    if (result.error == null) {
                        // The gift toast is shown only for results with no error.
                        showToast(
                            ToastEvent.ActionType.DialogParams(
                                com.privolor.waveradio.R.drawable.ic_dialog_title_gift,
                                requireContext().getLocalizedString("points_toast_purchase_done"),
                            ),
                        )
                    }
                },
            ).addTo(disposables)

        // Runs on every user emission, rebinding header, cover image and observers; setupTabs
        // returns early after the first build.
        viewModel.user.observe(viewLifecycleOwner) { dto ->
            user = dto
            b.userView.user = dto
            // The cover image is loaded only when the user has a background URL.
            user?.backgroundUrl()?.let {
                ImageLoader.with(b.coverImage).load(it).into(b.coverImage)
            }

            viewModel.streamerStyleLabels.observe(viewLifecycleOwner) { data ->
                if (data != null) {
                    b.userView.bindStyleLabel(data)
                } else {
                    // A null label list is logged and the style label is left unbound.
                    Logger.error("configs null")
                }
            }

            viewModel.userLevelBadge.observe(
                viewLifecycleOwner,
                ActionObserver {
                    b.userView.bindLevelBadge(it)
                },
            )

            // 컨텐츠 보여주기
            setupTabs(b)
        }

        // Each UI event from the header view maps to one navigation or dialog; the follow and
        // subscriber lists need a loaded user and are skipped otherwise.
        b.userView.onEventTriggered.subscribe { event: UserGeneralView.UiEvent ->
            // 팔로잉 클릭
            if (event == UserGeneralView.UiEvent.FollowingLayoutClicked) {
                eventTracker.logAnalyticEvent(FragmentFollowingsEvent("2"))
                user?.let { user ->
                    val i = FollowListActivity.createIntent(requireContext(), user, FollowListFragment.ListType.Followings)
                    requireActivity().startActivity(i)
                }
            }
            // 팔로워 클릭
            else if (event == UserGeneralView.UiEvent.FollowerLayoutClicked) {
                eventTracker.logAnalyticEvent(FragmentFansEvent("2"))
                user?.let { user ->
                    val i = FollowListActivity.createIntent(requireContext(), user, FollowListFragment.ListType.Followers)
                    requireActivity().startActivity(i)
                }
            } else if (event == UserGeneralView.UiEvent.DescriptionClicked) {
                EditProfileActivity.launch(requireContext())
            } else if (event == UserGeneralView.UiEvent.LabelSettingClicked) {
                startActivity(Intent(requireActivity(), StyleLabelSettingActivity::class.java))
            } else if (event == UserGeneralView.UiEvent.VoiceIntroClicked) {
                // Playback is suspended before opening the voice intro screen and resumed in
                // onActivityResult on request code 101.
                voiceIntroController.setSuspended(true)
                startActivityForResult(
                    Intent(requireContext(), MyVoiceIntroActivity::class.java),
                    101,
                )
            } else if (event == UserGeneralView.UiEvent.LevelClicked) {
                startActivity(Intent(requireActivity(), MyLevelActivity::class.java))
            } else if (event == UserGeneralView.UiEvent.SubscribeByClicked) {
                user?.let { u ->
                    startActivity(SubscribeListActivity.createIntent(requireContext(), u.id, SubscriptionDirectionType.SubscribedBy, true))
                }
            }
            // 상단 프로필의 리뷰중 표시 클릭시
            else if (event == UserGeneralView.UiEvent.AvatarReviewingClicked) {
                MessageDialog.createReviewDialog().show(parentFragmentManager)
            }
        }.addTo(disposables)

        // 로깅관련
        b.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab logs nothing; positions other than 0 to 2, such as the honor roll
                    // tab, log nothing either.
                    val selectedTabPosition = tab?.position ?: return
                    when (selectedTabPosition) {
                        0 -> eventTracker.logAnalyticEvent(ProfileAccountTabEvent("2"))
                        1 -> eventTracker.logAnalyticEvent(FragmentPlayTabEvent("2"))
                        2 -> eventTracker.logAnalyticEvent(FragmentPhotoTabEvent("2"))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            },
        )

        // Runs once per view creation, after all handlers are set up.
        logImpressionEvents()
    }

    private fun hideOverlayView() {
        overlayBinding?.let { hideOverlay(it.container) }
    }

    private fun setupTabs(b: UserProfileBinding) {
        // Guards against adding duplicate pages when the user LiveData emits again.
        if (pagerAdapter.itemCount > 0) {
            return
        }
        // The account tab is always added; the other three need a user, so with a null user the
        // pager has one page.
        pagerAdapter.addFragment(MyFragment.createInstance(), requireContext().getLocalizedString("settings_tab_account"))
        user?.let { user ->
            pagerAdapter.addFragment(
                PlaylistFragment.newInstance(user, true),
                requireContext().getLocalizedString("settings_tab_replay"),
            )
            pagerAdapter.addFragment(
                PhotoGridFragment.newInstance(user, PhotoGridFragment.Type.FromMy),
                requireContext().getLocalizedString("settings_tab_photo"),
            )
            pagerAdapter.addFragment(
                HonorRollFragment.newInstance(user.id),
                requireContext().getLocalizedString("mypage_btn_honor"),
            )
        }
        b.pager.adapter = pagerAdapter
        // Tab labels come from the titles passed to addFragment, by position.
        TabLayoutMediator(b.tabLayout, b.pager) { tab, position ->
            tab.text = pagerAdapter.getTitle(position)
        }.attach()
        b.tabLayout.setTabWidths(pagerAdapter.itemCount)

        // 명예의전당 힌트 보여주기
        if (!preferences.hasQualifiedLogin()) {
            // -1 when the honor roll page was not added, in which case no hint is shown.
            val honorRollIdx =
                pagerAdapter.getFragments().indexOfFirst { it is HonorRollFragment }
            if (honorRollIdx != -1) {
                // Posted so the jump runs after the pager has taken the new adapter; false selects
                // the page without a scroll animation.
                b.pager.post {
                    b.pager.setCurrentItem(honorRollIdx, false)
                    HintDialog.newInstance(HintType.HonorRoll).show(childFragmentManager, "HonorRollHint")
                    preferences.setHonorRollHintSeen(true)
                }
            }
        }
    }
}
