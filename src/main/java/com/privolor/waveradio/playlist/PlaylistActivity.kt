/*
 * Shows a user's profile page: a header with avatar, name, follower count, style label, level
 * badge, voice intro and follow, message and subscribe buttons, above a tabbed pager of the user's
 * content. onCreate resolves the user through the liveUser Single and stores user and liveId. It
 * then calls observeState, whose tormeLinAvailable observer runs initUi to build the tabs and wire
 * the buttons. One ExoPlayer plays the voice intro; its listener, toggleVoiceIntro, resetPlayer
 * and a coroutine tick loop share progressJob and the progress bar. The companion builds the
 * intents whose extras the lazy flag properties read back, and startForResult returns a live ID
 * when the page was opened from a pull stream.
 */
package com.privolor.waveradio.playlist

import activityresult.ActivityResultData
import activityresult.ActivityResultStarter
import app.analytics2.FirebaseEventLogger as EventTracker
import app.analytics2.FollowUserActionEvents
import app.analytics2.FollowUserEventFrom
import app.analytics2.FollowUserImpressionEvents
import app.analytics2.PlaylistActivityDisplay as PlaylistDisplayEvent
import analytics.PlaylistEnterLiveEvent
import app.analytics2.PlaylistActivityFollow as PlaylistFollowEvent
import analytics.PlaylistLiveShownEvent
import app.analytics2.PlaylistActivityMessage as PlaylistMessageEvent
import app.analytics2.PlaylistActivityPhotoTab as PlaylistPhotoTabEvent
import app.analytics2.PlaylistActivityPlayTab as PlaylistPlayTabEvent
import app.analytics2.PlaylistActivityShareLink as PlaylistShareLinkEvent
import app.analytics2.EventSource as ShareType
import app.analytics2.AnalyticEvent as TrackingEvent
import app.analytics2.WaveDjPlayEvent
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.YoYo
import com.daimajia.androidanimations.library.attention.BounceAnimator
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privolor.waveradio.BaseActivity
import com.privolor.waveradio.MainActivity
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.SplashActivity
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.user.UserApi
import com.privolor.waveradio.collections.gift.CollectionGiftActivity
import com.privolor.waveradio.dto.LiveUserDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.message.toAvatarInfo
import com.privolor.waveradio.live.admin.liveroom.option.Option
import com.privolor.waveradio.live.pushstream.pushsetting.HintDialog as HintFragment
import com.privolor.waveradio.maintab.my.PhotoGridFragment
import com.privolor.waveradio.message.chatroom.ChatRoomActivity
import com.privolor.waveradio.signin.SignInActivity
import com.privolor.waveradio.subscribe.SubscribeActivity
import com.privolor.waveradio.util.PreferenceStorage
import databinding.ActivityPlaylistBinding
import app.report.ConfirmDialogs
import app.report.ImageViewer
import app.report.ImageViewerLauncher
import app.report.MenuOption
import app.report.UserModerationMenu
import app.util.ImageOptions
import ext.dismissByTag
import app.util.getLocalizedString
import ext.parcelable
import ext.setFollowState
import ext.setStyledText
import app.util.DateFormatter.splitMinutesSeconds
import app.util.throttleClicks
import ext.userManager
import app.live.FollowViewModel
import app.live.toV2
import app.di.ImageLoader as GlideApp
import app.hint.HintType
import honor.roll.ui.HonorRollFragment
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live.LiveViewModel
import com.google.android.exoplayer2.ExoPlayer.Builder as PlayerBuilder
import toast.ToastEvent
import notify.personal.ui.PersonalNotificationSettingFragment as PersonalNotifyDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.adapter.items.FragmentPagerAdapter2 as TabPagerAdapter
import app.chat.PlayerViewModel
import profile.OtherProfileViewModel
import app.profile.ProfileContract
import profile.SelfProfileViewModel
import app.playlist.LiveDonateBoardFragment as LeaderboardFragment
import app.playlist.PlaylistFragment as UserStoriesFragment
import com.privolor.waveradio.live.pullstream.PullStreamActivity
import app.login.UserRepository as UserManager
import app.share.ShareDialog
import app.tormelin.users.UserSoundMarksFragment
import app.analytics.event.EnterPlayList
import app.analytics.event.Follow as FollowSuccess
import app.bindingadapters.applyWindowInsetsListener
import viewext.bindTo
import viewext.setOnSingleClickListener
import java.io.Serializable
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Profile screen; it implements ImageViewerLauncher through the viewer property, which shareAvatar
 * uses when the avatar is tapped outside a live session.
 */
class PlaylistActivity : BaseRadioActivity(), ImageViewerLauncher {

    /**
     * Handle to the follow tooltip's bounce animation; resetTooltip stops it and sets it back to
     * null, so a repeated reset does nothing more.
     */
    private var bounceAnimation: YoYo.YoYoString? = null

    /**
     * Job started in preParedUI to tick the voice intro progress; resetPlayer and onDestroy cancel
     * it.
     */
    private var progressJob: Job? = null

    /**
     * Built from the user's voiceIntroUrl in setVoiceIntro. toggleVoiceIntro sets it on the player
     * again before each play, because stop leaves the player idle until it is prepared again.
     */
    private var voiceIntroSource: ProgressiveMediaSource? = null

    /**
     * Kept apart from disposables so onPause can drop the userUpdates subscription and onResume
     * can open a new one each time.
     */
    private var userUpdateDisposable: Disposable? = null

    override var viewer: ImageViewer? = null

    /**
     * Null until liveUser succeeds. Later replaced by the personal notify fragment result and by
     * follow state changes, which apply modifyFollowState to it.
     */
    internal var user: UserDto? = null

    private val eventLogger: EventTracker by inject()

    private val followViewModel: FollowViewModel by viewModel()

    private val liveViewModel: LiveViewModel by viewModel()

    // The own profile and other users' profiles are backed by different view models
    private val playlistViewModel: ProfileContract by lazy {
        if (isSelf) {
            getViewModel<SelfProfileViewModel> { parametersOf(user) }
        } else {
            getViewModel<OtherProfileViewModel> { parametersOf(user) }
        }
    }

    /**
     * Live ID taken from LiveUserDto. Empty means the user is not live; a non-empty value shows
     * the live indicator, skips the avatar frame and makes an avatar tap open the live room.
     */
    private var liveId: String = ""

    /**
     * Each flag reads its extra once, on first use, from the extras the companion builders write;
     * a missing extra reads as false.
     */
    private val showTooltips: Boolean by lazy {
        intent.getBooleanExtra("SHOW_TOOLTIPS", false)
    }

    /**
     * Set by the caller by comparing the signed-in user's ID with the target's. It picks the view
     * model, hides the follow and message buttons and makes liveUser fetch the own account.
     */
    private val isSelf: Boolean by lazy {
        intent.getBooleanExtra("SELF", false)
    }

    private val fromChat: Boolean by lazy {
        intent.getBooleanExtra("FROM_CHAT", false)
    }

    /**
     * Only startForResult sets this. It makes an avatar tap on a live user hand the live ID back
     * as the activity result instead of starting a new pull stream screen.
     */
    private val fromPull: Boolean by lazy {
        intent.getBooleanExtra("FROM_PULL", false)
    }

    private val navToTormeLinTab: Boolean by lazy {
        intent.getBooleanExtra("bundle_nav_to_tormelin_tab", false)
    }

    private val userApi: UserApi by inject()

    /**
     * Same type as eventLogger; this one carries the page's display, tab, share, message, follow
     * and live events.
     */
    private val eventBus: EventTracker by inject()

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Told whether the voice intro preview is playing: true before playback starts, false on a
     * user stop, at track end and on destroy.
     */
    private val streamStateManager: PlayerViewModel by inject()

    private val player: ExoPlayer by lazy {
        PlayerBuilder(this).build()
    }

    /**
     * When playback starts, preParedUI sizes the progress bar to the track and starts ticking. At
     * STATE_ENDED the player is stopped and reset, so the next tap goes through toggleVoiceIntro's
     * prepare path again.
     */
    private val playerListener: Player.Listener by lazy {
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                updatePlayState(isPlaying)
                if (isPlaying) {
                    preParedUI()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    player.stop()
                    resetPlayer()
                    streamStateManager.setPreviewPlaying(false)
                }
            }
        }
    }

    /**
     * Lets onResume skip the user refresh on the first resume, since onCreate has just fetched the
     * user.
     */
    private var isFirstResume = true

    /**
     * Lives for the whole activity, so tabs added in the first initUi run are kept; initUi adds
     * tabs only while itemCount is zero.
     */
    private val pagerAdapter: TabPagerAdapter by lazy {
        TabPagerAdapter(supportFragmentManager, lifecycle)
    }

    /**
     * Raw extra; each use casts it to FollowUserEventFrom and skips tracking when the cast fails
     * or the extra is absent.
     */
    private val followEventFrom: Serializable?
        get() = intent.getSerializableExtra("FollowUserEventFrom")

    /**
     * The getter builds a new Single on every read, so onResume's read fetches again. The ID comes
     * from the USER parcel first, then the USER_ID extra, then an empty string.
     */
    private val liveUser: Single<LiveUserDto>
        get() {
            val userDto = intent.getParcelableExtra<Parcelable>("USER") as? UserDto
            val userId = userDto?.id
                ?: intent.getStringExtra("USER_ID")
                ?: ""

            return when {
                // No ID at all ends in an error, and onCreate's subscription only acts on success.
                userId.isEmpty() -> {
                    Single.error(Throwable("User ID should not be empty!"))
                }

                // Own profile: the signed-in user is wrapped with an empty live ID, so the page
                // never shows the user as live.
                isSelf -> {
                    userManager()
                        .fetchMyUser()
                        .map { LiveUserDto(it, "") }
                }

                else -> {
                    userApi.getLiveUser(userId)
                }
            }
        }

    private fun resetTooltip(binding: ActivityPlaylistBinding) {
        bounceAnimation?.stop()

        bounceAnimation = null

        binding.followTooltip.visibility = View.GONE
    }

    /**
     * Horizontal gradient from the left edge to the right edge. The shader factory builds it again
     * on every resize, so it always spans the current width.
     */
    private fun applyBackgroundGradient(b: ActivityPlaylistBinding) {
        val bg: ShapeDrawable = PaintDrawable()
        bg.shape = RectShape()

        bg.shaderFactory = object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                return LinearGradient(
                    0f, 0f,
                    width.toFloat(), 0f,
                    intArrayOf(
                        Color.parseColor("#C3FF00"),
                        Color.parseColor("#16813A")
                    ),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )
            }
        }

        b.headerBackground.background = bg
    }

    @SuppressLint("SetTextI18n")
    private fun initUi(binding: ActivityPlaylistBinding, isTormeLinAvailable: Boolean) {
        val isSelf = isSelf

        if (pagerAdapter.itemCount <= 0) {
            user?.let { user ->
                pagerAdapter.addFragment(
                    UserStoriesFragment.newInstance(user, isSelf) {
                        player.stop()
                        resetPlayer()
                    },
                    getLocalizedString("settings_tab_replay")
                )
                pagerAdapter.addFragment(
                    PhotoGridFragment.newInstance(user, PhotoGridFragment.Type.FromOther),
                    getLocalizedString("settings_tab_photo")
                )
                pagerAdapter.addFragment(
                    LeaderboardFragment.newInstance(user.id),
                    getLocalizedString("settings_tab_leaderboard")
                )
                if (isTormeLinAvailable) {
                    pagerAdapter.addFragment(
                        UserSoundMarksFragment.newInstance(user.id, user.name),
                        getLocalizedString("tormelin_title")
                    )
                }
                pagerAdapter.addFragment(
                    HonorRollFragment.newInstance(user.id),
                    getLocalizedString("mypage_btn_honor")
                )
                pagerAdapter.notifyDataSetChanged()
            } ?: timber.log.Timber.e(Throwable("user is null"))
        }

        binding.viewPager.adapter = pagerAdapter
        // Opens the photo tab (index 1) by default, or the TormeLin tab when the intent asked for
        // it.
        binding.viewPager.currentItem = pagerAdapter.getFragments().indexOfFirst {
            if (navToTormeLinTab) it is UserSoundMarksFragment else it is PhotoGridFragment
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = pagerAdapter.getTitle(position)
        }.attach()

        // The hint shows only until it is marked seen. It is posted so the pager has been laid out
        // before showHonorRollHint switches its page.
        if (!preferenceStorage.isHonorRollHintSeen()) {
            val index = pagerAdapter.getFragments().indexOfFirst { it is HonorRollFragment }
            if (index != -1) {
                binding.viewPager.post {
                    showHonorRollHint(binding, index, this)
                }
            }
        }

        user?.let { userNotNull ->
            userNotNull.backgroundUrl()?.let { uri ->
                GlideApp.with(binding.backgroundImageView)
                    .load(uri)
                    .apply(ImageOptions.backgroundOptions())
                    .into(binding.backgroundImageView)
            }
            binding.nameTextView.text = userNotNull.name
            // The grouping pattern gives 1234567 → "1,234,567" with the default locale's
            // separator, followed by the localized fans label.
            binding.fansTextView.text =
                DecimalFormat("#,###,###").format(userNotNull.followerCount) + " " +
                    getLocalizedString("my_fans")

            applyStyleLabel(binding, userNotNull)

            userNotNull.level?.let { level ->
                setBadge(binding, level.toInt())
            }

            binding.descriptionTextView.run {
                text = userNotNull.description
                visibility = if (userNotNull.description.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            setAvatar(binding, userNotNull)

            // The avatar frame is skipped while the user is live.
            if (liveId.isEmpty()) {
                setAvatarFrame(binding, userNotNull.avatarFrameUrl())
            }

            setVoiceIntro(binding, userNotNull)

            // A user cannot message themselves; each throttled click opens the chat.
            binding.messageBtn.visibility = if (isSelf) View.GONE else View.VISIBLE
            binding.messageBtn.throttleClicks()
                .subscribe { option ->
                    openChat(this, userNotNull, option)
                }
                .addTo(disposables)
        }

        // INVISIBLE, unlike GONE, keeps the indicator's space in the layout when the user is not
        // live.
        if (liveId.isNotEmpty()) {
            binding.liveIndicator.visibility = View.VISIBLE
            eventBus.track(PlaylistLiveShownEvent)
        } else {
            binding.liveIndicator.visibility = View.INVISIBLE
        }

        binding.followBtn.throttleClicks()
            .subscribe { option ->
                followClicked(this, binding, option)
            }
            .addTo(disposables)

        binding.closeBtn.throttleClicks()
            .subscribe { option ->
                closeClicked(this, option)
            }
            .addTo(disposables)

        binding.followBtn.visibility = if (isSelf) View.GONE else View.VISIBLE

        // With the follow button gone on the own profile, the description's top margin is dropped
        // to close the gap.
        if (isSelf) {
            val lp = binding.descriptionTextView.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = 0
            binding.descriptionTextView.layoutParams = lp
        }

        // Header views fade as the app bar collapses. With a range of 300 and an offset of -150,
        // alpha = 1 − 150/300 = 0.5. The range check avoids dividing by zero when nothing can
        // collapse.
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val range = appBarLayout.totalScrollRange
                if (range > 0) {
                    setHeaderAlpha(binding, 1f - abs(verticalOffset).toFloat() / range)
                }
            }
        )

        // Only admins see this button. Its menu offers the ban and device-ban titles and reopens
        // the profile through openProfile.
        binding.adminBtn.visibility =
            if (userManager().currentUser?.isAdmin == true) View.VISIBLE else View.GONE
        binding.adminBtn.setOnSingleClickListener {
            user?.let { dto ->
                val actions = listOf(MenuOption.BanUser, MenuOption.DeviceBanUser).map { it.title }

                UserModerationMenu.showUserMenu(this, dto, actions) { openProfile(dto) }
                    .subscribe()
                    .addTo(disposables)
            }
        }

        binding.shareBtn.setOnClickListener {
            shareClicked(this, it)
        }
        binding.moreBtn.setOnClickListener {
            collectionClicked(this, it)
        }

        // Only the first two tab positions send events, with the "2" argument that marks a user
        // action here.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> eventBus.track(PlaylistPlayTabEvent("2"))
                    1 -> eventBus.track(PlaylistPhotoTabEvent("2"))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        binding.giftCollectionBtn.setOnClickListener {
            honorClicked(this, it)
        }
    }

    /**
     * Jumps to the honor roll tab without animation, shows the hint dialog and stores the seen
     * flag, so later visits skip it.
     */
    private fun showHonorRollHint(b: ActivityPlaylistBinding, index: Int, context: PlaylistActivity) {
        b.viewPager.setCurrentItem(index, false)

        HintFragment.newInstance(HintType.HonorRoll)
            .show(context.supportFragmentManager, "HonorRollHint")

        context.preferenceStorage.setHonorRollHintSeen(true)
    }

    /**
     * When the page was opened from a chat, finishing returns to that chat instead of stacking a
     * second chat screen.
     */
    private fun openChat(context: PlaylistActivity, user: UserDto, it: Any) {
        context.eventBus.track(PlaylistMessageEvent("2"))

        if (context.fromChat) {
            context.finish()
        } else {
            ChatRoomActivity.open(context, user)
                .subscribe()
                .addTo(context.disposables)
        }
    }

    /**
     * Not following: follow, then track the action with its source when one was passed. Already
     * following: open the personal notify dialog, after first dismissing any copy under the same
     * tag. The tooltip is removed either way.
     */
    private fun followClicked(
        context: PlaylistActivity,
        binding: ActivityPlaylistBinding,
        it: Any
    ) {
        val user = context.user ?: return

        if (user.followState != UserDto.FollowState.Following) {
            context.followViewModel.follow(user, null, true)

            (context.followEventFrom as? FollowUserEventFrom)?.let { followUserEventFrom ->
                context.eventBus.track(
                    FollowUserActionEvents(
                        followUserEventFrom = followUserEventFrom,
                        userId = user.id
                    )
                )
            }
            context.eventBus.track(PlaylistFollowEvent("2"))
        } else {
            context.dismissPersonalNotify()

            PersonalNotifyDialog.newInstance(user)
                .show(context.supportFragmentManager, "PersonalNotify")
        }

        context.resetTooltip(binding)
    }

    private fun closeClicked(
        context: PlaylistActivity,
        it: Any
    ) {
        context.finish()
    }

    /**
     * The style label text is read from the view model's current LiveData value; it falls back to
     * an empty string when the user has no label or the value has not loaded.
     */
    private fun shareClicked(
        context: PlaylistActivity,
        it: View
    ) {
        context.eventBus.track(PlaylistShareLinkEvent("2"))

        context.user?.let { user ->
            val styleLabelText = user.styleLabelId
                ?.let { context.playlistViewModel.styleLabel(it).value }
                ?.let { context.getLocalizedString(it.i18nKey) }
                ?: ""

            ShareDialog.createHonorDialog(
                context.userManager().currentUser?.streamerRegion,
                user,
                "sharepanel_title_recommend_djprofile",
                "sharepanel_sharecontent_djprofile",
                styleLabelText,
                ShareType.DJProfile
            ).showIn(context.supportFragmentManager)
        }
    }

    /**
     * The index the option dialog returns points back into this same list. Errors are ignored, and
     * nothing happens if user is null by then.
     */
    private fun collectionClicked(
        context: PlaylistActivity,
        it: View
    ) {
        val options = listOf(
            Option.Report(),
            Option.ReportContent(),
            Option.Block()
        ).sortedWith { _, _ -> 0 }

        ConfirmDialogs
            .optionDialog(
                context,
                options.map { context.getLocalizedString(it.title) }
            )
            .toV2()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { },
                onSuccess = { index ->
                    val dto = context.user ?: return@subscribeBy
                    context.liveViewModel.handleOption(options[index], dto)
                }
            )
            .addTo(context.disposables)
    }

    /**
     * Needs both a user and its ID; the honor collection screen is opened by that ID.
     */
    private fun honorClicked(
        context: PlaylistActivity,
        it: View
    ) {
        context.user?.let { user ->
            user.id?.let { uid ->
                CollectionGiftActivity.start(context, uid)
                context.eventLogger.track(WaveDjPlayEvent)
            }
        }
    }

    private fun observeState(binding: ActivityPlaylistBinding) {
        // Called once, after the user has loaded. The tormeLinAvailable observer drives the
        // actual UI build.
        applyBackgroundGradient(binding)

        playlistViewModel.tormeLinAvailable().observe(this) { event ->
            event.consume {
                initUi(binding, this)
            }
        }

        user?.let { user ->
            playlistViewModel.setUser(user)
            eventLogger.track(EnterPlayList(user))
            // The tooltip appears only when the intent asked for tooltips, on another user's page,
            // when that user is not followed. It bounces 30 times at 1000 ms each, and the 30000
            // ms timer hides it when the bounces end.
            if (showTooltips && !isSelf &&
                user.getFollowStateExcludeSelf(null) != UserDto.FollowState.Following
            ) {
                binding.followTooltip.visibility = View.VISIBLE
                bounceAnimation = YoYo.with(BounceAnimator())
                    .repeat(30)
                    .duration(1000L)
                    .playOn(binding.followTooltip)

                Observable.timer(30000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        resetTooltip(binding)
                    }
                    .addTo(disposables)
            }

            // Hooks up the subscribe button and its subscribed text for this user.
            bindSubscribe(user)
        }

        // Gender is read from the view model; GENDER_NONE hides the icon, and male or female picks
        // its image.
        binding.genderImageView.visibility =
            if (playlistViewModel.gender() != UserDto.GENDER_NONE) View.VISIBLE else View.GONE
        when (playlistViewModel.gender()) {
            UserDto.GENDER_MALE -> binding.genderImageView.setImageResource(R.drawable.ic_male)
            UserDto.GENDER_FEMALE -> binding.genderImageView.setImageResource(R.drawable.ic_female)
        }

        // A follow success is logged and shown as a toast; when sign-in is required the sign-in
        // screen opens.
        followViewModel.uiState.observe(this) { event ->
            when (event) {
                is FollowViewModel.UiState.FollowSuccess -> {
                    user?.let { dto ->
                        eventLogger.track(FollowSuccess(dto))
                    }
                    showToast(event.type)
                }

                is FollowViewModel.UiState.SignInRequired -> {
                    startActivity(SignInActivity.newIntent(this, 0))
                }
            }
        }

        // The view model may return null here, and then no follow state updates reach the button.
        // Otherwise each change updates user and the follow button together.
        playlistViewModel.followStateChanges()
            ?.subscribe { (_, state) ->
                user = user?.modifyFollowState(state)
                binding.followBtn.setFollowState(state == UserDto.FollowState.Following)
            }
            ?.addTo(disposables)

        (followEventFrom as? FollowUserEventFrom)?.let { followUserEventFrom ->
            val user = user
            if (user != null && !user.isFollowing()) {
                eventBus.track(
                    FollowUserImpressionEvents(
                        followUserEventFrom = followUserEventFrom,
                        userId = user.id
                    )
                )
            }
        }
    }

    /**
     * Not live, or nobody signed in: the avatar opens in the image viewer. Live and opened for
     * result: the live ID is returned and the page closes. Live otherwise: the pull stream screen
     * opens.
     */
    private fun onAvatarClick(uri: Uri) {
        if (liveId.isEmpty() || userManager().currentUser == null) {
            shareAvatar(uri)
        } else {
            eventBus.track(PlaylistEnterLiveEvent)
            if (fromPull) {
                val intent = Intent()
                intent.putExtra("bundle_live_id_from_playlist", liveId)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                startActivity(PullStreamActivity.createIntent(this, liveId))
            }
        }
    }

    private fun shareAvatar(uri: Uri) {
        launchImageViewer(listOf(uri), user?.id)
    }

    /**
     * Playing: stop, reset the bar and clear the preview flag. Idle: set the flag, allow playback
     * and prepare the stored source again; the listener then starts the progress ticks.
     */
    private fun toggleVoiceIntro() {
        val player = player
        if (player.isPlaying) {
            player.stop()
            resetPlayer()
            streamStateManager.setPreviewPlaying(false)
        } else {
            streamStateManager.setPreviewPlaying(true)
            player.playWhenReady = true
            voiceIntroSource?.let { source ->
                player.setMediaSource(source)
                player.prepare()
            }
        }
    }

    /**
     * The bar's max is the track duration in milliseconds, so progress and position use the same
     * unit. For example, a 15000 ms intro gives max 15000.
     */
    private fun preParedUI() {
        val b = binding as ActivityPlaylistBinding
        b.voiceIntroProgress.progress = 0
        b.voiceIntroProgress.max = player.duration.toInt()
        showTotalDuration(b)
        progressJob = CoroutineScope(coroutineContext).launch {
            updateProgressbarAndDuration(b)
        }
    }

    /**
     * Called on every isPlaying change; it swaps the play icon and the duration text color.
     */
    private fun updatePlayState(isPlaying: Boolean) {
        val b = binding as ActivityPlaylistBinding
        val color: Int
        if (isPlaying) {
            b.voiceIntroPlayIcon.setImageResource(2131232470)
            color = ContextCompat.getColor(this, 2131100707)
        } else {
            b.voiceIntroPlayIcon.setImageResource(2131232468)
            color = ContextCompat.getColor(this, 2131100605)
        }
        b.voiceIntroDuration.setTextColor(color)
    }

    /**
     * Shows the bar's max, which is the track length, as the duration text.
     */
    private fun showTotalDuration(b: ActivityPlaylistBinding) {
        b.voiceIntroDuration.text = formatDuration(b.voiceIntroProgress.max.toLong())
    }

    /**
     * Stops the tick loop, then puts the total length back and empties the bar.
     */
    private fun resetPlayer() {
        val b = binding as ActivityPlaylistBinding
        progressJob?.cancel()
        showTotalDuration(b)
        b.voiceIntroProgress.progress = 0
    }

    /**
     * Every header view faded by the app bar offset listener; a new header view needs a line here
     * to fade with the rest.
     */
    private fun setHeaderAlpha(b: ActivityPlaylistBinding, alpha: Float) {
        b.backgroundImageView.alpha = alpha
        b.nameTextView.alpha = alpha
        b.followBtn.alpha = alpha
        b.messageBtn.alpha = alpha
        b.voiceIntroContainer.alpha = alpha
        b.descriptionTextView.alpha = alpha
        b.followTooltip.alpha = alpha
        b.subscribeBtn.alpha = alpha
        b.subscribeDesc.alpha = alpha
        b.fansTextView.alpha = alpha
        b.genderImageView.alpha = alpha
        b.styleLabel.alpha = alpha
        b.levelBadge.alpha = alpha
        b.statsContainer.alpha = alpha
        b.giftCollectionBtn.alpha = alpha
    }

    private fun setAvatar(binding: ActivityPlaylistBinding, userDto: UserDto) {
        val avatarInfo = userDto.toAvatarInfo()
        avatarInfo.bindTo(binding.avatarImageView) { uri ->
            onAvatarClick(uri)
        }
    }

    private fun openProfile(userDto: UserDto) {
        start(this, userDto)
    }

    private fun setAvatarFrame(binding: ActivityPlaylistBinding, avatarFrameUrl: Uri?) {
        if (avatarFrameUrl != null) {
            GlideApp.with(this)
                .asBitmap()
                .load(avatarFrameUrl)
                .into(binding.avatarFrameImageView)
        }
    }

    /**
     * A subscribingDays of -1 means not subscribed. For example, subscribingDays 12 on another
     * user's page hides the button and shows the text with "12". The button shows only when the
     * user is not role 1, not self and not subscribed.
     */
    private fun updateSubscribeState(binding: ActivityPlaylistBinding, user: UserDto) {
        val isSelf = isSelf
        val subscribed = user.subscribingDays != -1
        val canShowSubscribe = user.role != 1 && !isSelf && !subscribed

        binding.subscribeBtn.visibility = if (canShowSubscribe) View.VISIBLE else View.GONE

        binding.subscribeDesc.visibility = if (isSelf || !subscribed) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.subscribeDesc.setStyledText(
            "dj_subscription_guardian_subtitle_profile",
            user.subscribingDays.toString()
        )
    }

    /**
     * Each badge the view model emits is loaded into the badge view, and the level number is set
     * as its content description.
     */
    private fun setBadge(binding: ActivityPlaylistBinding, level: Int) {
        playlistViewModel.levelBadge(level).observe(this) { badge ->
            binding.levelBadge.contentDescription = level.toString()
            GlideApp.with(binding.levelBadge)
                .load(badge)
                .into(binding.levelBadge)
        }
    }

    /**
     * Every 20 ms it copies the player position to the bar and the duration text. It stops once
     * playback stops or progress reaches max.
     */
    private fun updateProgressbarAndDuration(b: ActivityPlaylistBinding) {
        launch {
            while (player.isPlaying && b.voiceIntroProgress.progress < b.voiceIntroProgress.max) {
                val position = player.currentPosition
                timber.log.Timber.d("tick now: $position ,max: ${b.voiceIntroProgress.max}")
                b.voiceIntroProgress.progress = position.toInt()
                b.voiceIntroDuration.text = formatDuration(position)
                delay(20L)
            }
        }
    }

    /**
     * With no style label ID the label is hidden at once; otherwise the view model's config
     * decides visibility and text, and a null config hides it.
     */
    private fun applyStyleLabel(binding: ActivityPlaylistBinding, userDto: UserDto) {
        val styleLabelId = userDto.styleLabelId
        if (!styleLabelId.isNullOrEmpty()) {
            playlistViewModel.styleLabel(styleLabelId).observe(this) { config ->
                binding.styleLabel.visibility = if (config != null) View.VISIBLE else View.GONE
                if (config != null) {
                    binding.styleLabel.text =
                        binding.styleLabel.context.getLocalizedString(config.i18nKey)
                }
            }
            return
        }
        binding.styleLabel.visibility = View.GONE
    }

    /**
     * Called from observeState and again on each later resume with a freshly fetched user, so the
     * subscribe state is refreshed after returning from the subscribe screen.
     */
    private fun bindSubscribe(user: UserDto) {
        val subscribeView = binding as ActivityPlaylistBinding
        subscribeView.subscribeBtn.setOnClickListener {
            startActivity(SubscribeActivity.createIntent(this, user.id))
        }
        updateSubscribeState(subscribeView, user)
    }

    /**
     * The click toggle is wired only when there is a voice intro URL. The player is prepared with
     * playWhenReady false, so it loads the track without starting it.
     */
    private fun setVoiceIntro(binding: ActivityPlaylistBinding, user: UserDto) {
        if (user.voiceIntroUrl.isNotEmpty()) {
            binding.voiceIntroContainer.visibility = View.VISIBLE
            binding.voiceIntroContainer.throttleClicks()
                .subscribe {
                    toggleVoiceIntro()
                }
                .addTo(disposables)
        } else {
            binding.voiceIntroContainer.visibility = View.GONE
        }

        voiceIntroSource = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this))
            .createMediaSource(MediaItem.Builder().setUri(Uri.parse(user.voiceIntroUrl)).build())
        val player = player
        player.playWhenReady = false
        voiceIntroSource?.let { source ->
            player.setMediaSource(source)
            player.prepare()
        }

        player.addListener(playerListener)
    }

    private fun handleLoginFailure(user: UserDto) {
        SignInActivity.signIn(this)
            .subscribeBy(
                onError = {
                    showToast(ToastEvent.ActionType.ToastMessage(getLocalizedString("toast_loginerror")))
                },
                onNext = {
                    followViewModel.follow(user, null, true)
                }
            )
            .addTo(disposables)
    }

    /**
     * Removes the personal notify dialog by its tag, if one is shown.
     */
    private fun dismissPersonalNotify() {
        supportFragmentManager.dismissByTag("PersonalNotify")
    }

    /**
     * Sends the page's display, share, message, follow and tab events with "1" when the page is
     * created; the same events carry "2" when the matching action happens.
     */
    private fun initMediaGuide() {
        val events = arrayOf<TrackingEvent>(
            PlaylistDisplayEvent("1"),
            PlaylistShareLinkEvent("1"),
            PlaylistMessageEvent("1"),
            PlaylistFollowEvent("1"),
            PlaylistPlayTabEvent("1"),
            PlaylistPhotoTabEvent("1")
        )
        for (event in events) {
            eventBus.track(event)
        }
    }

    /**
     * Creation order: the result listener is registered first, then the binding is set because the
     * other methods read it back from binding. The user is fetched asynchronously, and
     * observeState runs only once the fetch succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The personal notify dialog returns an updated user under this key; it replaces user and
        // the dialog is closed.
        supportFragmentManager.setFragmentResultListener("bundle_request_key_user", this) { _, bundle ->
            bundle.parcelable("bundle_user", UserDto::class.java)?.let { userDto ->
                user = userDto
                dismissPersonalNotify()
            }
        }

        val b = ActivityPlaylistBinding.inflate(layoutInflater)
        binding = b

        setContentView(b.root)

        // Pads the root by the top inset so the content starts below the status bar.
        b.root.applyWindowInsetsListener { insets ->
            b.root.setPadding(0, insets.top, 0, 0)
        }

        liveUser.subscribeBy(onSuccess = { liveUser ->
            user = liveUser.user
            liveId = liveUser.liveID
            observeState(b)
        }).addTo(disposables)

        initMediaGuide()

        initViewer(this)
    }

    /**
     * The listener is removed before stopping so stop and release send no callbacks into views
     * that are going away; the preview flag and tooltip are then cleared.
     */
    override fun onDestroy() {
        val player = player
        player.removeListener(playerListener)
        player.stop()
        player.release()
        progressJob?.cancel()
        streamStateManager.setPreviewPlaying(false)
        resetTooltip(binding as ActivityPlaylistBinding)

        releaseViewer()
        super.onDestroy()
    }

    /**
     * Drops the user update subscription while the page is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        userUpdateDisposable?.dispose()
    }

    /**
     * Later resumes fetch the user again to refresh the subscribe state. Each resume also
     * resubscribes to userUpdates, where every update opens a profile page for the updated user.
     */
    override fun onResume() {
        super.onResume()

        if (!isFirstResume) {
            liveUser
                .subscribe { liveUser ->
                    bindSubscribe(liveUser.user)
                }
                .addTo(disposables)
        }

        userUpdateDisposable = userManager()
            .userUpdates
            .subscribeBy(onNext = { user ->
                openProfile(user)
            })
        isFirstResume = false
    }

    companion object {

        /**
         * Hands the position to splitMinutesSeconds and returns its pair unchanged.
         */
        private fun splitPosition(position: Long): Pair<String, String> {
            return splitMinutesSeconds(position)
        }

        /**
         * Joins the two parts as "<first>' <seconds>". For example, a pair ("01", "05") gives "01'
         * 05".
         */
        private fun formatDuration(position: Long): String {
            val pair = splitPosition(position)
            // The seconds part reads "00" once the first part reaches "30"
            val seconds = if (pair.first == "30") "00" else pair.second
            return pair.first + "' " + seconds
        }

        /**
         * The only builder that asks for tooltips. SELF is true when the signed-in user's ID
         * matches the target's, and false when nobody is signed in.
         */
        fun createIntent(context: Context, item: UserDto, fromChat: Boolean = false): Intent {
            val userManager = (context.applicationContext as WaveApplication).scope.get<UserManager>()
            val intent = Intent(context, PlaylistActivity::class.java)
            intent.putExtra("USER", item)
            intent.putExtra("SELF", userManager.currentUser?.id == item.id)
            intent.putExtra("FROM_CHAT", fromChat)
            intent.putExtra("SHOW_TOOLTIPS", true)
            return intent
        }

        /**
         * Same as the user-object builder but keyed by ID, so liveUser fetches the user, and
         * tooltips are off.
         */
        fun createIntent(context: Context, userId: String, fromChat: Boolean = false): Intent {
            val userManager = (context.applicationContext as WaveApplication).scope.get<UserManager>()
            val intent = Intent(context, PlaylistActivity::class.java)
            intent.putExtra("USER_ID", userId)
            intent.putExtra("SELF", userManager.currentUser?.id == userId)
            intent.putExtra("FROM_CHAT", fromChat)
            intent.putExtra("SHOW_TOOLTIPS", false)
            return intent
        }

        /**
         * If the top activity is a live BaseActivity, the splash is finished and the page opens on
         * top of it. Otherwise the main screen's parents, the main screen and this page are
         * started as a new back stack.
         */
        fun openFromNotification(context: Context, userId: String) {
            val app = context.applicationContext as WaveApplication
            val reference = app.topActivity
            if (reference != null) {
                val activity = reference.get()
                if (activity != null && activity is BaseActivity && !activity.isDestroyed) {
                    SplashActivity.finishSplash(activity)
                    activity.startActivity(createIntent(context, userId))
                    return
                }
            }
            // Nothing usable is running, so rebuild the back stack with the main screen below
            val intent = Intent(context, MainActivity::class.java)
            val builder = TaskStackBuilder.create(context)
            builder.addParentStack(MainActivity::class.java)
            builder.addNextIntent(intent)
            builder.addNextIntent(createIntent(context, userId))
            builder.startActivities()
        }

        /**
         * A null user makes this a no-op. It passes the follow source through for tracking and
         * leaves tooltips off.
         */
        fun start(
            context: Context,
            item: UserDto?,
            fromChat: Boolean = false,
            followUserEventFrom: FollowUserEventFrom? = null
        ) {
            if (item == null) {
                return
            }
            val userManager = (context.applicationContext as WaveApplication).scope.get<UserManager>()
            val intent = Intent(context, PlaylistActivity::class.java)
            intent.putExtra("USER", item)
            intent.putExtra("SELF", userManager.currentUser?.id == item.id)
            intent.putExtra("FROM_CHAT", fromChat)
            intent.putExtra("SHOW_TOOLTIPS", false)
            intent.putExtra("FollowUserEventFrom", followUserEventFrom)
            context.startActivity(intent)
        }

        /**
         * Opens by ID; navToTormeLinTab makes initUi select the TormeLin tab when that tab exists.
         */
        fun start(
            context: Context,
            userId: String,
            fromChat: Boolean = false,
            followUserEventFrom: FollowUserEventFrom? = null,
            navToTormeLinTab: Boolean = false
        ) {
            val userManager = (context.applicationContext as WaveApplication).scope.get<UserManager>()
            val intent = Intent(context, PlaylistActivity::class.java)
            intent.putExtra("USER_ID", userId)
            intent.putExtra("SELF", userManager.currentUser?.id == userId)
            intent.putExtra("bundle_nav_to_tormelin_tab", navToTormeLinTab)
            intent.putExtra("FROM_CHAT", fromChat)
            intent.putExtra("SHOW_TOOLTIPS", false)
            intent.putExtra("FollowUserEventFrom", followUserEventFrom)
            context.startActivity(intent)
        }

        // The names other screens open this page by.
        fun newIntent(context: Context, streamer: UserDto, isProfile: Boolean = false): Intent =
            createIntent(context, streamer, isProfile)

        /**
         * eventFlow defaults to from, so callers can pass either one.
         */
        fun startWithUser(
            context: Context,
            user: UserDto?,
            fromChat: Boolean = false,
            from: FollowUserEventFrom? = null,
            eventFlow: FollowUserEventFrom? = from
        ) = start(context, user, fromChat, eventFlow)

        fun startWithId(context: Context, userId: String) = start(context, userId)

        fun startForId(context: Context, userId: String) = start(context, userId)

        fun openForResult(activity: Activity, user: UserDto?, eventFrom: FollowUserEventFrom?) =
            startForResult(activity, user, eventFrom)

        /**
         * Marks the page as opened from a pull stream, so a tap on a live avatar returns the live
         * ID under "bundle_live_id_from_playlist". The context must be an Activity. A null user
         * gives an Observable that never emits.
         */
        fun startForResult(
            context: Context,
            item: UserDto?,
            followUserEventFrom: FollowUserEventFrom?
        ): Observable<ActivityResultData> {
            if (item == null) {
                return Observable.never()
            }
            val userManager = (context.applicationContext as WaveApplication).scope.get<UserManager>()
            val intent = Intent(context, PlaylistActivity::class.java)
            intent.putExtra("USER", item)
            intent.putExtra("SELF", userManager.currentUser?.id == item.id)
            intent.putExtra("FROM_PULL", true)
            intent.putExtra("FollowUserEventFrom", followUserEventFrom)
            return ActivityResultStarter(context as Activity).start(intent)
        }
    }
}
