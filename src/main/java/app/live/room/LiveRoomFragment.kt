/*
 * Runs the streamer's side of a live room. It inflates the room layout, subscribes to
 * PushStreamViewModel and GiftViewModel streams in onViewCreated, and turns each emission into
 * view updates, dialogs and analytics events. Most state arrives through the liveDto observer,
 * which caches the latest LiveDto in liveDtoCache. Later handlers such as the comment bar, control
 * panel, share and pet dialogs read that cache and return early while it is empty. Rx
 * subscriptions go into disposables(), LiveData observers are tied to viewLifecycleOwner, and the
 * keyboard listener and profile-request subscription are set up in onResume and released in
 * onPause.
 */
package app.live.room

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import app.adapter.items.MultiTypeAdapter
import app.admin.AdminListFragment
import app.analytics2.FirebaseEventLogger
import app.analytics.ButtonClickEvent
import app.analytics.EnterRole
import app.analytics2.CommentType as EntrySource
import app.analytics2.EventSource
import app.analytics.GameEntranceEvent
import app.analytics.ImpressionTracker
import app.analytics2.LiveRole
import app.analytics2.LiveRoomEnterEvent
import app.analytics2.LiveRoomEvent
import app.analytics.LiveRoomOpenEvent
import app.analytics2.ShortCutClickEvent
import app.analytics.event.AnnounceEvent
import app.comment.CommentButton
import config.ConfigRepository
import app.controls.ControlType
import app.ui.binding.LinearTextBinding
import app.ui.binding.PushRoomBinding as LiveRoomBinding2
import app.display.DisplayUtil
import com.jakewharton.rxbinding4.view.clicks
import app.ext.formatTime
import app.ext.localizedString
import app.util.throttleClicks
import app.ext.userSession
import app.display.model.GiftViewModel
import app.gift.PhysicsGiftManager
import bullet.TopicIconView
import app.hint.LiveBackgroundFragment
import app.live.base.BaseLiveFragment
import app.chat.FragmentHost
import app.live.base.PhysicsGiftHost
import app.live.summary.StreamSummaryFragment
import logging.Logger
import app.media.AspectTextureView
import app.media.MediaClient
import cydevel.ui.LiveTabFragment as PetDialogFragment
import admin.ui.ProfileFragment
import admin.ui.ProfileRole
import app.redenvelope.RedEnvelopeEvent as RedEnvelopeGrabEvent
import app.redenvelope.RedEnvelopeResultDialog
import app.report.ConfirmDialogs
import app.share.ShareDialog
import app.shortcut.ShortcutRole
import app.toast.ToastStyle
import app.toast.WaveToast
import app.tallador.EditTopicFragment as TopicFragment
import app.bindingadapters.FragmentActivityProvider as ParentViewDelegate
import app.util.fragmentTag
import app.util.onClick
import live.audience.AudienceFragment as ViewerListFragment
import app.vote.VoteOptionDialog
import app.vote.VoteResultDialog
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.user.ContentResult
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.live.controls.ControlFragment
import com.privolor.waveradio.live.groupcall.view.GroupcallSeatsView
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.leaderboard.LiveDonateBoardFragment
import com.privolor.waveradio.live.pushstream.StreamResult
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import com.privolor.waveradio.live.sticker.ChooseLiveStickerActivity
import com.privolor.waveradio.live.view.LiveStreamerHeaderView
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.live.view.gift.ComboGiftView
import com.privolor.waveradio.live.view.message.CommentItemBinder
import com.privolor.waveradio.live.view.message.FollowItemBinder
import com.privolor.waveradio.live.view.message.GiftItemBinder
import com.privolor.waveradio.live.view.message.JoinItemBinder
import com.privolor.waveradio.live.view.message.LiveMessage
import com.privolor.waveradio.live.view.message.NoticeItemBinder
import com.privolor.waveradio.live.view.message.PetItemBinder
import com.privolor.waveradio.live.view.message.ShareItemBinder
import com.privolor.waveradio.live.view.message.TextItemBinder
import com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * Implements PhysicsGiftHost by returning the injected PhysicsGiftManager; the physics layout in
 * the binding is the surface that gifts are dropped onto and tapped on.
 */
class LiveRoomFragment : BaseLiveFragment(), PhysicsGiftHost {

    companion object {
        /**
         * Takes no arguments: everything the room shows comes from the activity-scoped
         * PushStreamViewModel rather than from fragment arguments.
         */
        fun newInstance(): LiveRoomFragment = LiveRoomFragment()
    }

    /**
     * Returned by pageName() as the name this page reports.
     */
    private val screenName: String = "wave_live_room"

    /**
     * Runs on liveEnded and is also handed out by exitAction(). It opens the stream summary for
     * the cached live id, and does nothing if no LiveDto has been cached yet.
     */
    private val exitCallback: () -> Unit = {
        liveDtoCache?.let { liveDto ->
            mainTabView.attachFragment(StreamSummaryFragment.newInstance(liveDto.id))
        }
    }

    private val analyticsTracker: FirebaseEventLogger by inject()

    /**
     * Fed by the message adapter's count callback, so it receives the message count each time the
     * list grows.
     */
    private val impressionTracker = ImpressionTracker()

    private var unreadIds: MutableSet<String> = LinkedHashSet()

    private val configRepository: ConfigRepository by inject()

    /**
     * Host that receives attached pages (summary, topic, background) and the close button's back
     * press.
     */
    private val mainTabView: FragmentHost by ParentViewDelegate(this)

    /**
     * Activity-scoped, so this fragment shares stream state with anything else in the same
     * activity that asks for this view model.
     */
    private val pushStreamViewModel: PushStreamViewModel by activityViewModel()

    private val physicsManager: PhysicsGiftManager by inject()

    /**
     * Both parameters are read once, when the view model is first created: the legacy gifts and
     * the current video-mode flag, which counts as false if liveDto() has no value yet. Later mode
     * changes are not passed in through these parameters.
     */
    private val giftViewModel: GiftViewModel by viewModel {
        parametersOf(
            pushStreamViewModel.legacyGifts(),
            pushStreamViewModel.liveDto().value?.isVideoMode ?: false
        )
    }

    /**
     * Mirrors the last camera toggle from the control panel, so a rebuilt panel opens in the same
     * state; starts as true.
     */
    private var isCameraOn: Boolean = true

    /**
     * Whether stream time can still be extended. It is replaced by each successful extend result
     * and checked before the countdown opens the extend dialog.
     */
    private var isExtendable: Boolean = true

    private val userRepository: UserRepository by inject()

    /**
     * Views hidden while the soft keyboard is open and restored after it closes. Insertion order
     * is kept, and adding the same view twice leaves one entry.
     */
    private val hiddenViews: MutableSet<View> = LinkedHashSet()

    /**
     * Source of incoming message and chat notifications, which light the chat dot.
     */
    private val notificationBus: OneSignalNotificationReceiveHandler.ReceiveHandler by inject()

    // Upper bound for dragging the sticker layout
    private val anchorView: View by lazy {
        (requireBinding() as LiveRoomBinding2).infoBarLayout
    }

    /**
     * Sends every touch on the sticker layout to onSeatsTouch. That method returns false unless a
     * long press has armed a drag, so ordinary taps and long presses still reach the view's own
     * listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val dragTouchListener: View.OnTouchListener = View.OnTouchListener { view, event ->
        onSeatsTouch(view, event)
    }

    /**
     * Kept so that choosing a user to mention can dismiss the viewer list.
     */
    private var viewerListFragment: ViewerListFragment? = null
    private var inviteDialog: InviteDialogFragment? = null
    private var bottomSheetFragment: LiveDonateBoardFragment? = null
    /**
     * The latest LiveDto from the liveDto observer. It is null until the first emission, and most
     * actions return early while it is null.
     */
    private var liveDtoCache: LiveDto? = null
    /**
     * Handle returned by registerKeyboardEvent and released in onPause.
     */
    private var keyboardListener: Unregistrar? = null
    /**
     * Set by a long press on the sticker and cleared on ACTION_UP, ACTION_CANCEL or a live mode
     * change.
     */
    private var isDragging = false
    /**
     * Private-room overlay, inflated at most once and added to the root layout; it is removed in
     * onDestroyView.
     */
    private var topBinding: LinearTextBinding? = null
    private var bottomBinding: LinearTextBinding? = null
    /**
     * Profile-request subscription made in onResume and disposed in onPause. It is kept outside
     * disposables() so that it lives only while the fragment is resumed.
     */
    private var autoHideSubscription: Disposable? = null
    private var aspectTextureView: AspectTextureView? = null
    /**
     * Starts false and is set to true in onPause.
     */
    private var needsRefresh = false
    /**
     * The open profile dialog, dismissed before another one is opened.
     */
    private var audienceFragment: ProfileFragment? = null
    private var messageAdapter: MultiTypeAdapter? = null
    /**
     * The open control panel. showControlPanel replaces it, and the notification and mute handlers
     * update it when it is present.
     */
    private var controlFragment: ControlFragment? = null
    /**
     * Non-null while the extend-time dialog is open, which stops the countdown from opening a
     * second one.
     */
    private var countdownDialog: ExtendTimeDialogFragment? = null

    /**
     * False until a LiveDto is cached, so anything built before then uses the non-video variant.
     */
    private fun isVideoMode(): Boolean {
        val liveDto = liveDtoCache
        return liveDto != null && liveDto.isVideoMode
    }

    /** The sticker's text as shown, its escaped line breaks made real, as in the listener's room. */
    fun formatStickerContent(text: String) = text.replace("\\n", "\n")

    /**
     * Errors are swallowed, so a failed lookup simply shows no profile.
     */
    private fun loadUserProfile(userId: String) {
        userRepository.getUser(userId)
            .subscribeBy(
                onError = {},
                onSuccess = { userDto -> showUserProfileDialog(userDto) }
            )
            .addTo(disposables())
    }

    /**
     * Only the pet type opens something; taps on any other message type in a comment are ignored.
     */
    private fun onMessageTypeSelected(type: LiveMessage.Type) {
        when (type) {
            LiveMessage.Type.Pet -> showPetDialog()
            else -> Unit
        }
    }

    /**
     * The follow button in the header is hidden whatever streamer dto is bound.
     */
    private fun bindFollowButton(binding: LiveRoomBinding2, dto: UserDto) {
        binding.streamerHeaderView.setUserDto(dto)
        binding.streamerHeaderView.setFollowButtonVisibility(View.GONE)
    }

    /**
     * Arms dragging only outside AgoraOnline mode. With no cached LiveDto the mode is null, which
     * is not AgoraOnline, so dragging is armed. Returning true consumes the long press, so no
     * click follows it.
     */
    private fun onSeatsLongClick(): Boolean {
        val liveDto = liveDtoCache
        isDragging = liveDto?.liveMode != Mode.AgoraOnline
        return true
    }

    /**
     * On success it stores the new maximum streaming time and extendable flag, then closes and
     * clears the extend dialog, so a later countdown tick can open it again if the stream is still
     * extendable. On error the server's message key is localized and shown as a toast. Other
     * result kinds do nothing.
     */
    private fun onExtendResult(result: StreamResult) {
        if (result is StreamResult.Success) {
            pushStreamViewModel.setMaxStreamingTime(result.body.maxStreamingTimeInSec)
            isExtendable = result.body.extendable
            countdownDialog?.dismiss()
            countdownDialog = null
        } else if (result is StreamResult.Error) {
            val message = requireContext().localizedString(result.errorMsgKey)
            WaveToast.make(requireActivity(), ToastStyle.Text(message)).show()
        }
    }

    private fun bindSeatUser(binding: LiveRoomBinding2, dto: UserDto) {
        binding.groupcallSeatsView.updateUser(dto)
    }

    /**
     * Paired with unregisterKeyboardEvent in onPause, so one listener is registered for each
     * resume.
     */
    private fun registerKeyboardEvent() {
        Logger.d("$this registerKeyboardEvent")
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(
            requireActivity(),
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    onKeyboardVisibilityChanged(isOpen)
                }
            }
        )
    }

    /**
     * Opening the keyboard hides every enabled view in hiddenViews. Closing it drops comment
     * focus, closes the sticker editor and brings the views back after a short delay. Disabled
     * views are left as they are in both directions.
     */
    private fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        Logger.d("$this KeyboardVisibilityEvent) isOpen) $isOpen")
        if (isOpen) {
            // hide some views while the keyboard is shown
            hiddenViews.filter { it.isEnabled }.forEach {
                it.visibility = View.GONE
            }
        } else {
            val binding = requireBinding() as LiveRoomBinding2
            binding.commentView.clearFocus()
            binding.updateStickerContentView.hideEditor()
            enableSeatViewsLater()
        }
    }

    /**
     * Builds the chat message adapter and binds it to the view model's message list. Taps inside
     * messages route back into this fragment: user taps load a profile, type taps go to
     * onMessageTypeSelected, and chat and control taps open those panels.
     */
    private fun setupMessageList() {
        // take(1) uses the first config value only, so later config changes do not rebuild the
        // adapter. The adapter is built on the main thread because its binders need the inflater
        // and touch views. The message LiveData is observed only after the adapter exists, and
        // each submitted list goes to whichever adapter is current.
        configRepository.config()
            .take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { config ->
                val inflater = LayoutInflater.from(context)
                val adapter = MultiTypeAdapter(
                    inflater,
                    1,
                    arrayOf(
                        NoticeItemBinder(),
                        TextItemBinder(isVideoMode()),
                        GiftItemBinder { userId: String -> loadUserProfile(userId) },
                        JoinItemBinder(
                            isVideoMode(),
                            { showPetDialog() },
                            { userId: String -> loadUserProfile(userId) }
                        ),
                        CommentItemBinder(
                            config,
                            isVideoMode = isVideoMode(),
                            onUserClick = { userId: String -> loadUserProfile(userId) },
                            onMessageTypeClick = { type: LiveMessage.Type -> onMessageTypeSelected(type) },
                            onChatClick = { showChatRoomList() },
                            onControlClick = { showControlPanel() },
                            onError = {}
                        ),
                        FollowItemBinder { showLeaderboard() },
                        ShareItemBinder { liveDtoCache?.let { showSharePanel(it) } },
                        PetItemBinder { showPetDialog() }
                    )
                )
                adapter.setOnCountIncreased { count: Int -> impressionTracker.onMessageCount(count) }
                adapter.setOnLastItemBound { (requireBinding() as LiveRoomBinding2).commentView.scrollToBottom() }
                messageAdapter = adapter
                val currentAdapter = requireNotNull(messageAdapter)
                setupMessageAdapter(currentAdapter, isVideoMode())
                pushStreamViewModel.messages().observe(viewLifecycleOwner) { messages ->
                    messageAdapter?.submitList(messages)
                }
            })
            .addTo(disposables())
    }

    /**
     * Only the event banner is registered here; the private-room overlay joins the set later, in
     * onPrivateRoomEnter.
     */
    private fun addHiddenView(binding: LiveRoomBinding2) {
        hiddenViews.add(binding.eventBannerView)
    }

    /**
     * Logs AnnounceEvent "2" each time the announcement is opened from the carousel.
     */
    private fun showAnnounceViews(binding: LiveRoomBinding2) {
        binding.announceBar.announceLayout.visibility = View.VISIBLE
        binding.announceCloseButton.visibility = View.VISIBLE
        binding.announceBackground.visibility = View.VISIBLE
        analyticsTracker.logAnalyticEvent(AnnounceEvent("2"))
    }

    private fun openBeautyFilter() {}

    /**
     * Both Empty and Result reset the carousel controller to the current topic adapter. For a
     * Result with non-empty content, the content is logged with AnnounceEvent "1", inserted as a
     * topic at position 1 with the topic icon, and shown in the announce bar. A Result whose
     * content is null or empty only resets the carousel.
     */
    private fun bindContentResult(binding: LiveRoomBinding2, dto: ContentResult) {
        if (dto is ContentResult.Empty) {
            binding.carouselLayout.carouselView.setCarouselController(topicAdapter())
        } else if (dto is ContentResult.Result) {
            val content = dto._data.content
            if (!content.isNullOrEmpty()) {
                analyticsTracker.logAnalyticEvent(AnnounceEvent("1"))
                insertTopic(1, TopicIconView.Data(R.drawable.ic_live_topic, dto._data.content))
                binding.announceBar.announceTextView.text = dto._data.content
            }
            binding.carouselLayout.carouselView.setCarouselController(topicAdapter())
        }
        // The close and topic listeners are set on every call, replacing any set by an earlier
        // result.
        binding.announceCloseButton.setOnClickListener {
            hideAnnounceViews(binding)
        }
        with(binding.announceBar) {
            img.visibility = View.GONE
            topicImg.onClick { showTopicPage() }
            topicTitleTextView.onClick { showTopicPage() }
            topicArrow.visibility = View.VISIBLE
            topicArrow.onClick { showTopicPage() }
        }
    }

    /**
     * Passes the current user's streamer region, which may be null, together with localization
     * keys for the title and share text.
     */
    private fun showSharePanel(liveDto: LiveDto) {
        val streamerRegion = userSession().currentUser()?.streamerRegion
        val shareDialog = ShareDialog.createLiveDialog(
            streamerRegion = streamerRegion,
            live = liveDto,
            title = "sharepanel_title_djshare",
            shareContent = "sharepanel_sharecontent_live",
            eventSource = EventSource.LiveStreamer
        )
        shareDialog.show(childFragmentManager)
    }

    /**
     * Opens the topic page for the first topic in the adapter. Nothing happens when there is no
     * topic or its title is null.
     */
    private fun showTopicPage() {
        val topicItem = topicAdapter().data.firstOrNull()
        if (topicItem != null) {
            val title = topicItem.title
            if (title != null) {
                mainTabView.attachFragment(TopicFragment.newInstance(title))
            }
        }
    }

    /**
     * Chooses colours from the time left. With current 3000 s and threshold 3500 s, the gap is
     * 500, which is at most 600, so the seafoam set is used; with current 1000 s the gap is 2500,
     * so hot pink is used. The text is current seconds times 1000, taken as a Date and formatted.
     */
    private fun bindCountdown(
        binding: LiveRoomBinding2,
        currentTimeInSec: Long,
        thresholdInSec: Long,
    ) {
        val colorResId: Int
        val iconResId: Int
        // Uses the same 600-second margin at which the countdown observer opens the extend dialog.
        if (thresholdInSec - currentTimeInSec <= 600L) {
            colorResId = R.color.seafoam
            iconResId = R.drawable.bg_countdown_bar_seafoam_color
        } else {
            colorResId = R.color.hot_pink
            iconResId = R.drawable.bg_countdown_bar_hot_pink_color
        }
        binding.countdownBackground.setImageResource(iconResId)
        binding.countdownTextView.setTextColor(ContextCompat.getColor(requireContext(), colorResId))
        val date = Date(currentTimeInSec * 1000)
        binding.countdownTextView.text = date.formatTime(requireContext())
    }

    /**
     * Any open control panel is dismissed before a fresh one is built from the current group call,
     * monitor, vote and camera states, so two panels never stack.
     */
    private fun showControlPanel() {
        // Returns without showing a panel when no LiveDto is cached; otherwise any open panel is
        // dismissed first.
        val liveDto = liveDtoCache ?: return
        controlFragment?.dismiss()
        controlFragment = null
        // The vote flag is true when the vote status is 0, the same status for which the vote
        // observer shows the option dialog. Monitor counts as off when isMonitorOn has no value.
        val fragmentConfig = ControlFragment.Config(
            liveDto.liveMode == Mode.AgoraOnline,
            pushStreamViewModel.isMonitorOn().value ?: false,
            pushStreamViewModel.voteInfo().value?.status == 0,
            isCameraOn,
            liveDto,
            CommentView.CommentSource.PushStream
        )
        val fragment = ControlFragment.newInstance(fragmentConfig)
        controlFragment = fragment
        fragment?.show(childFragmentManager)
        // Each panel's action stream is subscribed once, right after that panel is shown.
        controlFragment?.actions()?.let { actions ->
            actions.subscribeBy(onNext = { action ->
                when (action.type) {
                    ControlType.GroupCall -> toggleGroupCall()
                    // Monitor toggles are ignored while the room is in AgoraOnline mode.
                    ControlType.Monitor -> {
                        if (liveDto.liveMode == Mode.AgoraOnline) {
                            return@subscribeBy
                        }
                        pushStreamViewModel.toggleMonitor()
                    }
                    ControlType.Admin -> AdminListFragment().show(
                        childFragmentManager,
                        fragmentTag(AdminListFragment::class.java)
                    )
                    ControlType.Share -> showSharePanel(liveDto)
                    // Stores the new camera state so that the next panel opened reflects it.
                    ControlType.Camera -> {
                        pushStreamViewModel.setCamera(action.enabled, true)
                        isCameraOn = action.enabled
                    }
                    ControlType.Flip -> pushStreamViewModel.flipCamera()
                    ControlType.Sticker -> ChooseLiveStickerActivity.start(requireContext(), liveDto.id)
                    ControlType.BeautyFilter -> openBeautyFilter()
                    ControlType.Chat -> showChatRoomList()
                    ControlType.Background -> mainTabView.attachFragment(LiveBackgroundFragment.newInstance())
                    else -> Unit
                }
            }).addTo(disposables())
        }
    }

    /**
     * Leaves the progress view unchanged when the group call or its progress is null.
     */
    private fun onGroupProgressChanged(binding: LiveRoomBinding2, live: LiveDto) {
        val progress = live.groupCall?.progress
        if (progress != null) {
            binding.groupCallProgressView.bindProgress(progress)
        }
    }

    /**
     * Waits 100 ms, then shows the enabled views on the main thread.
     */
    private fun enableSeatViewsLater() {
        Observable.timer(100L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                hiddenViews.filter { it.isEnabled }.forEach {
                    it.visibility = View.VISIBLE
                }
            }
            .addTo(disposables())
    }

    /**
     * Starts from a clone of the current constraints and clears the TOP constraints of the info
     * bar and the combo gift view. Each branch below then reattaches them, below either the header
     * and the full-screen gift text or the seats view.
     */
    private fun onModeChanged(binding: LiveRoomBinding2, liveDto: LiveDto) {
        val constraintSet = ConstraintSet().apply {
            clone(binding.rootConstraintLayout)
            clear(binding.infoBarLayout.id, ConstraintSet.TOP)
            clear(binding.comboGiftView.id, ConstraintSet.TOP)
        }
        // Uses the small layout unless the mode is AgoraOnline with a group call that has seats.
        // For example, AgoraOnline with groupCall null still takes the small branch.
        val isSmallLayout = liveDto.liveMode != Mode.AgoraOnline || liveDto.groupCall == null || liveDto.groupCall?.seats == null
        // Small layout: seats are hidden and cleared, progress is hidden, combo gifts use small
        // items, the banner gets up to 3 rows, and the info bar sits 8 dp below the header.
        if (isSmallLayout) {
            binding.groupcallSeatsView.setSeatRvVisible(false)
            binding.groupcallSeatsView.clearSeats()
            binding.groupCallProgressView.hide()
            binding.comboGiftView.setMode(ComboGiftView.DisplayMode.SmallItem)
            binding.eventBannerView.setMaxRowCount(3)
            constraintSet.connect(binding.infoBarLayout.id, ConstraintSet.TOP, binding.headerLayout.id, ConstraintSet.BOTTOM, DisplayUtil.dpToPx(8))
            constraintSet.connect(binding.comboGiftView.id, ConstraintSet.TOP, binding.fullScreenGiftTextView.id, ConstraintSet.BOTTOM)
            giftViewModel.setLargeSeats(false)
        } else {
            // Large layout: combo gifts use large items, the banner gets 2 rows, seats are
            // visible, and the info bar and combo gifts sit directly under the seats.
            binding.comboGiftView.setMode(ComboGiftView.DisplayMode.LargeItem)
            binding.eventBannerView.setMaxRowCount(2)
            binding.groupcallSeatsView.setSeatRvVisible(true)
            constraintSet.connect(binding.infoBarLayout.id, ConstraintSet.TOP, binding.groupcallSeatsView.id, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(binding.comboGiftView.id, ConstraintSet.TOP, binding.groupcallSeatsView.id, ConstraintSet.BOTTOM)
            giftViewModel.setLargeSeats(true)
        }
        // None of the connect calls take effect until the set is applied here.
        constraintSet.applyTo(binding.rootConstraintLayout)
        // The chat button is shown in the small layout and hidden when the seats take the space.
        binding.commentView.setButtonVisible(isSmallLayout, CommentButton.CHAT)
    }

    private fun onLiveInfoChanged(binding: LiveRoomBinding2, dto: LiveDto) {
        binding.streamerHeaderView.setLiveDto(dto)
    }

    /**
     * Replaces any open leaderboard sheet with one for the cached LiveDto; it does nothing while
     * no LiveDto is cached.
     */
    private fun showLeaderboard() {
        val liveDto = liveDtoCache
        if (liveDto != null) {
            bottomSheetFragment?.dismiss()
            val fragment = LiveDonateBoardFragment.newInstance(liveDto)
            bottomSheetFragment = fragment
            fragment?.show(childFragmentManager, "LiveDonateBoardFragment")
        }
    }

    private fun onUserLevelChanged(binding: LiveRoomBinding2, level: Int?) {
        if (level != null) {
            binding.streamerHeaderView.setLevel(level)
        }
    }

    /**
     * Needs a cached LiveDto; otherwise a tap does nothing.
     */
    private fun showPetDialog() {
        val liveDto = liveDtoCache
        if (liveDto != null) {
            PetDialogFragment.newInstance(liveDto, true).show(childFragmentManager)
        }
    }

    private fun bindEventBanner(binding: LiveRoomBinding2, dto: LiveDto) {
        binding.eventBannerView.bind(dto, analyticsTracker)
    }

    /**
     * Dismisses any open profile first, so only one is shown at a time. liveId falls back to an
     * empty string when no LiveDto is cached. Only the seat-click path passes a seat and asks for
     * the admin option.
     */
    private fun showUserProfileDialog(
        userDto: UserDto,
        groupCallSeat: GroupCallSeat? = null,
        showAdminOption: Boolean = false
    ) {
        audienceFragment?.dismiss()
        val liveId = liveDtoCache?.id ?: ""
        val profileFragment = ProfileFragment.newInstance(
            uid = userDto.id,
            sourceView = ProfileRole.STREAMER,
            isMvpPaid = false,
            liveId = liveId,
            miniUserDto = null,
            groupCallSeat = groupCallSeat,
            isOnCallSeat = false,
            showAdminOption = showAdminOption,
            groupChatUserDto = null,
            chatMessageDto = null,
            canMentionChatter = false
        )
        audienceFragment = profileFragment
        profileFragment?.show(childFragmentManager)
    }

    private fun onLiveModeChanged(binding: LiveRoomBinding2, live: LiveDto) {
        binding.commentView.setLiveMode(live.liveMode)
    }

    /**
     * Inflates the overlay once and keeps it invisible until a coroutine on uiContext attaches it
     * to the root layout and shows it. The index check stops it being added twice. Putting it in
     * hiddenViews makes it hide along with the other views when the keyboard opens.
     */
    private fun onPrivateRoomEnter(binding: LiveRoomBinding2) {
        if (topBinding == null) {
            topBinding = LinearTextBinding.inflate(LayoutInflater.from(requireContext()))
        }
        topBinding?.root?.visibility = View.INVISIBLE
        CoroutineScope(uiContext()).launch {
            val root = topBinding?.root ?: return@launch
            if (binding.rootConstraintLayout.indexOfChild(root) == -1) {
                binding.rootConstraintLayout.addView(root)
                hiddenViews.add(root)
            }
            root.visibility = View.VISIBLE
        }
    }

    /**
     * In AgoraOnline mode it asks for confirmation first: Ok stops the group call, and Cancel
     * yields an empty Maybe, so nothing happens. In any other mode it toggles the call directly,
     * and any error opens the pay-to-use dialog.
     */
    private fun toggleGroupCall() {
        val liveDto = liveDtoCache ?: return
        if (liveDto.liveMode == Mode.AgoraOnline) {
            ConfirmDialogs.showConfirm(requireContext(), "popup_turnoffmultiplemic_content")
                .flatMapMaybe { result ->
                    when (result) {
                        is ConfirmDialogs.DialogResult.Ok -> pushStreamViewModel.stopGroupCall().toMaybe()
                        is ConfirmDialogs.DialogResult.Cancel -> Maybe.empty<LiveDto>()
                    }
                }
                .subscribe()
                .addTo(disposables())
        } else {
            pushStreamViewModel.toggleGroupCall()
                .subscribeBy(onError = {
                    PayToUseDialog.show(PayToUseDialog.PopupType.PayToUse, parentFragmentManager)
                })
                .addTo(disposables())
        }
    }

    /**
     * Acts only while a long press has armed a drag. Once it acts, it returns true for the
     * gesture, so the rest of that gesture goes nowhere else.
     */
    private fun onSeatsTouch(view: View, event: MotionEvent): Boolean {
        if (!isDragging) {
            return false
        }
        // Touches on any view without this fixed id are passed on untouched.
        if (view.id != 2131363522) {
            return false
        }
        when (event.action) {
            // Lifting the finger ends the drag and saves the sticker position.
            MotionEvent.ACTION_UP -> {
                isDragging = false
                pushStreamViewModel.saveStickerPosition()
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                // Events with zero or negative raw coordinates move nothing but are still
                // consumed.
                if (rawX <= 0f || rawY <= 0f) {
                    return true
                }
                // Centres the view horizontally under the finger. With rawX 300 and width 200, x
                // is 200; with rawX 50, x would be -50 and is clamped to 0.
                var xOffset = rawX - view.width / 2
                if (xOffset < 0f) {
                    xOffset = 0f
                }
                // Puts the view's bottom at the finger. With rawY 400 and height 100, y is 300; if
                // anchorView.y is 350, y is held at 350, so the sticker cannot rise above the info
                // bar.
                var yOffset = rawY - view.height
                if (yOffset < anchorView.y) {
                    yOffset = anchorView.y
                }
                // The view's requestLayout is handed to moveView as its completion callback.
                moveView(view, xOffset, yOffset, false) { view.requestLayout() }
            }
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                pushStreamViewModel.saveStickerPosition()
            }
        }
        return true
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private fun unregisterKeyboardEvent() {
        Logger.d("$this unregisterKeyboardEvent")
        keyboardListener?.unregister()
    }

    /**
     * Clears the stored unread flag and the chat dot before opening the chat list, then tracks the
     * click under page id 33.
     */
    private fun showChatRoomList() {
        preferenceStorage().setHasUnreadChat(false)
        (requireBinding() as LiveRoomBinding2).commentView.setButtonDot(false, CommentButton.CHAT)
        ChatRoomListActivity.start(requireActivity(), true, true)
        eventTracker().track(ButtonClickEvent("2", "33"))
    }

    /**
     * The announce layout becomes INVISIBLE and keeps its space, while the close button and
     * background are GONE.
     */
    private fun hideAnnounceViews(binding: LiveRoomBinding2) {
        binding.announceBar.announceLayout.visibility = View.INVISIBLE
        binding.announceCloseButton.visibility = View.GONE
        binding.announceBackground.visibility = View.GONE
    }

    /**
     * Removes the private-room overlay only if it is still a child of the root layout, and drops
     * it from hiddenViews so later keyboard events leave it alone.
     */
    private fun removeSeatsOverlay(binding: LiveRoomBinding2) {
        val root = topBinding?.root ?: return
        if (binding.rootConstraintLayout.indexOfChild(root) != -1) {
            hiddenViews.remove(root)
            removeOverlay(root)
        }
    }

    private fun removeSecondSeatsOverlay(binding: LiveRoomBinding2) {
        val root = bottomBinding?.root ?: return
        if (binding.rootConstraintLayout.indexOfChild(root) != -1) {
            hiddenViews.remove(root)
            removeOverlay(root)
        }
    }

    /**
     * Builds a texture view that fills its container (-1 is MATCH_PARENT) and keeps the screen on.
     * When its surface becomes available, the surface is given to the media client as the preview
     * target and then onAvailable runs.
     */
    private fun createAspectTextureView(mediaClient: MediaClient, onAvailable: () -> Unit): AspectTextureView {
        val textureView = AspectTextureView(requireContext())
        aspectTextureView = textureView
        textureView.layoutParams = FrameLayout.LayoutParams(-1, -1)
        textureView.keepScreenOn = true
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                mediaClient.setPreviewSurface(surface)
                onAvailable()
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

            // Returning true tells the texture view to release the surface itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        val videoSize = mediaClient.videoSize()
        // The ratio is width over height: for example, 720 by 1280 gives 0.5625. The listener
        // below recomputes it whenever the media client reports a new video size.
        textureView.setAspectRatio(2, videoSize.width.toDouble() / videoSize.height)
        mediaClient.setOnVideoSizeChangedListener { width, height ->
            Logger.d("videoChange: w$width, h$height")
            textureView.setAspectRatio(2, width.toDouble() / height)
        }
        return textureView
    }

    /** What the streamer sends and taps in the comment bar. */
    private fun onCommentEvent(event: CommentView.CommentViewEvent) {
        // No comment-bar event is handled before a LiveDto is cached. Sent text goes out together
        // with any mentioned user and is logged as a comment.
        val liveDto = liveDtoCache ?: return
        when (event) {
            is CommentView.CommentViewEvent.SendEvent.Text -> {
                pushStreamViewModel.sendMessage(event.message, event.mentionedUser)
                logMessageSent(liveDto, EntrySource.Comment)
            }
            is CommentView.CommentViewEvent.ButtonClicked -> when (event.type) {
                // Flips the mute state from its current value; a missing value counts as unmuted,
                // so the first tap mutes.
                CommentButton.MIC -> pushStreamViewModel.setMuted(pushStreamViewModel.isMuted().value != true)
                CommentButton.FUNCTION -> showControlPanel()
                CommentButton.CHAT -> showChatRoomList()
                CommentButton.SHARE -> showSharePanel(liveDto)
                CommentButton.GROUPCALL -> toggleGroupCall()
                // Keeps references to the invite dialog and the viewer list; the viewer list is
                // later dismissed when a mention is chosen.
                CommentButton.GROUPCALL_QUEUE -> InviteDialogFragment.newInstance(liveDto)
                    .also { inviteDialog = it }.show(childFragmentManager)
                CommentButton.AUDIENCE -> ViewerListFragment.newInstance(liveDto, ProfileRole.STREAMER)
                    .also { viewerListFragment = it }.show(childFragmentManager, "AudienceFragment")
                CommentButton.GAME -> GameTabDialogFragment.newInstance(liveDto.id) {}.show(childFragmentManager, GameTabDialogFragment::class.java.simpleName)
                CommentButton.Pet -> showPetDialog()
                else -> Unit
            }
            else -> Unit
        }
    }

    override fun physicsGiftManager(): PhysicsGiftManager = physicsManager

    /**
     * Hands the binding to setBinding; requireBinding elsewhere casts it back to this layout's
     * binding type.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LiveRoomBinding2.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    /**
     * Cleanup runs before super.onDestroyView. The overlay is removed, hiddenViews and the overlay
     * bindings are cleared, the texture container is emptied, physics is stopped and the carousel
     * is released.
     */
    override fun onDestroyView() {
        val binding = requireBinding() as LiveRoomBinding2
        removeSeatsOverlay(binding)
        hiddenViews.clear()
        topBinding = null
        bottomBinding = null
        binding.aspectTextureViewContainer.removeAllViews()
        aspectTextureView = null
        stopPhysics(binding.physicsLayout)
        binding.carouselLayout.carouselView.release()
        super.onDestroyView()
    }

    /**
     * Pauses the view model, marks it for resume, and stops listening for profile requests and
     * keyboard changes while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        unregisterKeyboardEvent()
        pushStreamViewModel.onPause()
        needsRefresh = true
        autoHideSubscription?.dispose()
    }

    override fun onResume() {
        super.onResume()
        registerKeyboardEvent()
        // The view model is resumed only when needsRefresh is set, as onPause does once it pauses it.
        if (needsRefresh) {
            pushStreamViewModel.onResume()
        }
        if (!preferenceStorage().hasUnreadChat()) {
            (requireBinding() as LiveRoomBinding2).commentView.setButtonDot(false, CommentButton.CHAT)
        }
        // Each resume creates a new subscription, which the next onPause disposes.
        autoHideSubscription = userSession().profileRequests()
            .subscribeBy(onNext = { dto -> showUserProfileDialog(dto) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A shortcut tap sends the shortcut text as a message with no mention and tracks the
        // click. The message is logged as a shortcut only when a LiveDto is cached.
        setupShortcuts(ShortcutRole.Streamer, { shortcut ->
            pushStreamViewModel.sendMessage(shortcut.text, null)
            eventTracker().track(ShortCutClickEvent(LiveRole.STREAMER))
            val liveDto = liveDtoCache
            if (liveDto != null) {
                logMessageSent(liveDto, EntrySource.ShortCut)
            }
        }, {})
        val b = requireBinding() as LiveRoomBinding2

        // An incoming message stores its own timestamp as the last message time and lights the
        // chat dot, both in the comment bar and in any open control panel.
        notificationBus.messageNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { dto ->
                preferenceStorage().setLastMessageTime(dto.timestamp)
                b.commentView.setButtonDot(true, CommentButton.CHAT)
                controlFragment?.setChatBadge(true)
            })
            .addTo(disposables())
        // No timestamp from this notification is used, so the current time in seconds is stored
        // instead; for example, 5000 ms since the epoch stores 5.
        notificationBus.chatNotifications()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                preferenceStorage().setLastMessageTime(Date().time / 1000)
                b.commentView.setButtonDot(true, CommentButton.CHAT)
                controlFragment?.setChatBadge(true)
            })
            .addTo(disposables())

        // The initial chat dot follows the stored unread flag.
        b.commentView.setSource(CommentView.CommentSource.PushStream)
        b.commentView.setButtonDot(preferenceStorage().hasUnreadChat(), CommentButton.CHAT)
        b.fullScreenGiftView.setAnnouncementTextView(b.fullScreenGiftTextView)
        b.atmosphereGiftView.attachQueue(b.queueView, lifecycleScope)
        // The banner is registered before the visibility pass below, so that pass includes it.
        addHiddenView(b)

        val physicsLayout = b.physicsLayout
        // Starts physics once, just before the layout is first drawn, when it has been measured.
        OneShotPreDrawListener.add(physicsLayout) {
            startPhysics(physicsLayout)
        }
        observePhysicsGiftTaps(b.physicsLayout)
            .subscribeBy(onError = {}, onNext = { giftViewModel.onPhysicsGiftTap(it) })
            .addTo(disposables())

        // Close clicks go through throttleClicks with 1000 ms and then to the host's back
        // handling.
        b.closeButton.throttleClicks(1000L)
            .subscribe { mainTabView.onBackPressed() }
            .addTo(disposables())
        // Tapping the carousel opens the announcement views.
        b.carouselLayout.container.clicks()
            .subscribe { showAnnounceViews(b) }
            .addTo(disposables())

        // Makes every enabled registered view visible at start.
        hiddenViews.filter { it.isEnabled }.forEach {
            it.visibility = View.VISIBLE
        }

        // Avatar and name taps both open the profile of the user carried by the header action.
        b.streamerHeaderView.viewState
            .subscribe { state ->
                if (state is LiveStreamerHeaderView.Action.OnAvatarClicked) {
                    showUserProfileDialog(state.user)
                } else if (state is LiveStreamerHeaderView.Action.OnNameClicked) {
                    showUserProfileDialog(state.user)
                }
            }
            .addTo(disposables())

        // distinctUntilChanged skips re-binding a streamer equal to the last one.
        pushStreamViewModel.streamer().distinctUntilChanged()
            .observe(viewLifecycleOwner) { dto -> bindFollowButton(b, dto) }

        // Leaderboard lists equal to the previous one are skipped before reaching the header.
        pushStreamViewModel.leaderboard()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { list -> b.streamerHeaderView.setLeaderboard(list) })
            .addTo(disposables())

        // Every mute change is reported to the view model and mirrored in the control panel if one
        // is open.
        pushStreamViewModel.isMuted().observe(viewLifecycleOwner) { isMuted ->
            pushStreamViewModel.onMuteChanged()
            controlFragment?.updateMicState(isMuted)
            controlFragment?.updateMicButton(isMuted)
        }

        b.leaderboardButton.setOnClickListener { showLeaderboard() }

        // Opens the share panel automatically only for rooms that are not private, then binds the
        // topic, live info and banner and records the streamer.
        pushStreamViewModel.liveStarted().observe(viewLifecycleOwner) { dto ->
            if (!dto.isPrivateRoom) {
                showSharePanel(dto)
            }
            bindTopic(dto, true)
            bindLive(dto)
            bindEventBanner(b, dto)
            pushStreamViewModel.setStreamer(dto.streamer)
            val videoMode = dto.isVideoMode
            if (videoMode) {
                // The texture view is created only while the container is empty, so a repeated
                // emission does not add a second one. requireNotNull throws if the view model has
                // no media client.
                if (b.aspectTextureViewContainer.childCount == 0) {
                    val mediaClient = requireNotNull(pushStreamViewModel.mediaClient())
                    b.aspectTextureViewContainer.addView(
                        createAspectTextureView(mediaClient) { pushStreamViewModel.startPreview() }
                    )
                }
            }
            // The message and comment lists are set up with the video mode of the live that
            // started.
            setupMessageList()
            setupCommentList(b.commentRecyclerView, videoMode)
            b.commentView.setVideoMode(videoMode)
            b.commentView.updateBackground(videoMode)
            val user = userSession().currentUser()
            if (user != null) {
                // The enter event is tracked only when the session has a current user.
                eventTracker().track(LiveRoomEnterEvent(user.id, EnterRole.Streamer, dto.id))
            }
        }

        pushStreamViewModel.streamState().observe(viewLifecycleOwner) { state ->
            Logger.d("push stream state: $state")
        }

        // Null vote info shows nothing. Status 0 shows the option dialog, using the live id or an
        // empty string, and any other status shows the results.
        pushStreamViewModel.voteInfo().observe(viewLifecycleOwner) { info ->
            if (info != null) {
                if (info.status == 0) {
                    VoteOptionDialog.show(parentFragmentManager, liveDtoCache?.id ?: "", info)
                } else {
                    VoteResultDialog.show(parentFragmentManager, info)
                }
            }
        }

        // A tap opens the editor, a long press arms dragging, and touches drive the drag.
        val stickerLayout = b.stickerLayout
        stickerLayout.setOnClickListener { b.updateStickerContentView.showEditor() }
        stickerLayout.setOnLongClickListener { onSeatsLongClick() }
        stickerLayout.setOnTouchListener(dragTouchListener)
        // Edits from the editor go to updateStickerContent, and the content stream writes the
        // current content back into the editor on the main thread.
        b.updateStickerContentView.setOnUpdateListener(pushStreamViewModel::updateStickerContent)

        pushStreamViewModel.stickerContent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { b.updateStickerContentView.setContent(it) }
            .addTo(disposables())

        // oldDto is read before liveDtoCache is replaced near the end, so every check below
        // compares with the previous emission. If the cache were updated first, every change check
        // would see no difference.
        pushStreamViewModel.liveDto().distinctUntilChanged().observe(viewLifecycleOwner) { dto ->
            Logger.d("liveDtoData observe ${dto.liveMode}")
            bindLive(dto)
            val oldDto = liveDtoCache
            // On the first emission or a mode change: stop any drag, rebind the sticker layout if
            // it is visible, update the comment bar mode and the layout, and add the private-room
            // overlay if the hint has not been shown yet.
            if (oldDto == null || oldDto.liveMode != dto.liveMode) {
                isDragging = false
                if (b.stickerLayout.visibility == View.VISIBLE) {
                    bindStickerLayout(b.stickerLayout, b.redEnvelopeCountDownView, dto, pushStreamViewModel.stickers())
                }
                onLiveModeChanged(b, dto)
                onModeChanged(b, dto)
                if (dto.isPrivateRoom && !pushStreamViewModel.isPrivateHintShown()) {
                    onPrivateRoomEnter(b)
                }
            }
            // A new or removed sticker shows or hides the sticker area, as in the listener's room
            if (oldDto?.stickerInfo != dto.stickerInfo) {
                bindStickerLayout(b.stickerLayout, b.redEnvelopeCountDownView, dto, pushStreamViewModel.stickers())
                // A StickerBinder is built for this change and applied to the wrapped sticker
                // info.
                StickerBinder(b, this, view)(Message.StickerInfoWrapper(dto.stickerInfo))
            }
            // The banner is rebound on the first emission, on a mode change, or when the events
            // differ.
            if (oldDto == null || oldDto.liveMode != dto.liveMode || oldDto.events != dto.events) {
                bindEventBanner(b, dto)
            }
            // Seats are rebound when the seat list differs. Null seats bind as an empty list with
            // an empty image url.
            if (oldDto == null || oldDto.groupCall?.seats != dto.groupCall?.seats) {
                Logger.d("liveDtoData observe bindSeatsInfo: old: ${oldDto?.groupCall?.seats?.firstOrNull()}")
                Logger.d("liveDtoData observe bindSeatsInfo: new: ${dto.groupCall?.seats?.firstOrNull()}")
                b.groupcallSeatsView.bindSeatsInfo(
                    dto.groupCall?.seats ?: emptyList(),
                    dto.groupCall?.seatImageUrl ?: ""
                )
            }
            // The queue badge shows the queued count, or 0 when there is no group call.
            if (oldDto == null || oldDto.groupCall?.queuedUserCount != dto.groupCall?.queuedUserCount) {
                Logger.d("liveDtoData observe setButtonBadgeNum call")
                b.commentView.setButtonBadgeNum(dto.groupCall?.queuedUserCount ?: 0, CommentButton.GROUPCALL_QUEUE)
            }
            // The topic is rebound when the first topic's title differs from the live title; with
            // no topic at all, this happens whenever the live title is non-null.
            val topicItem = topicAdapter().data.firstOrNull()
            if (topicItem?.title != dto.title) {
                bindTopic(dto, false)
            }
            liveDtoCache = dto
            // The header, streamer level and group progress are updated on every emission.
            onLiveInfoChanged(b, dto)
            onUserLevelChanged(b, dto.streamer.level)
            onGroupProgressChanged(b, dto)
        }

        // Every tick recolours and re-renders the countdown.
        pushStreamViewModel.countdown().observe(viewLifecycleOwner) { pair ->
            val currentTimeInSec = pair.first
            val thresholdInSec = pair.second
            bindCountdown(b, currentTimeInSec, thresholdInSec)
            // For example, with threshold 3600 and current 3100, the gap of 500 is within 600, so
            // if isExtendable is true and no dialog is open, one is shown. Later ticks skip this
            // while countdownDialog is set.
            if (isExtendable && thresholdInSec - currentTimeInSec <= 600L && countdownDialog == null) {
                countdownDialog = ExtendTimeDialogFragment()
                countdownDialog?.show(childFragmentManager)
            }
        }

        pushStreamViewModel.extendResult().observe(viewLifecycleOwner) { result -> onExtendResult(result) }

        // throttleFirst passes the first result and then drops any others arriving within the next
        // 2 hours.
        pushStreamViewModel.contentResults()
            .throttleFirst(2L, TimeUnit.HOURS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { result -> bindContentResult(b, result) })
            .addTo(disposables())

        pushStreamViewModel.bulletMessages()
            .subscribe { b.bulletAnimationView.addMessage(it) }
            .addTo(disposables())

        // Comparing ids drops only envelopes that repeat the id of the one directly before them.
        pushStreamViewModel.redEnvelopeMessages()
            .distinctUntilChanged { old, new -> old.id == new.id }
            .subscribeBy(onNext = { b.redEnvelopeCountDownView.addEnvelope(it) })
            .addTo(disposables())

        // Ending the live runs the same exit path that exitAction() hands out.
        pushStreamViewModel.liveEnded()
            .subscribeBy(onNext = { exitCallback() })
            .addTo(disposables())

        pushStreamViewModel.redEnvelopeCountdown().observe(viewLifecycleOwner) {
            b.redEnvelopeCountDownView.bind(it)
        }

        // Grabbing needs a cached live id. It logs the grab, opens the result dialog, and passes
        // the grab result back to the countdown view.
        b.redEnvelopeCountDownView.setOnGrabEnvelopeListener { info: Message.RedEnvelope.Info ->
            val liveId = liveDtoCache?.id
            if (liveId != null) {
                analyticsTracker.logAnalyticEvent(RedEnvelopeGrabEvent)
                RedEnvelopeResultDialog.grab(liveId, info, parentFragmentManager)
                    .subscribeBy(onNext = { b.redEnvelopeCountDownView.onGrabbed(it) })
                    .addTo(disposables())
            }
        }

        // The same state stream is subscribed twice: once to render the view and once to act on
        // its events.
        b.commentView.commentViewState
            .subscribe { state -> b.commentView.render(state) }
            .addTo(disposables())
        b.commentView.commentViewState
            .subscribe { event -> onCommentEvent(event) }
            .addTo(disposables())

        // A seat tap opens that user's profile with seat and admin options, unless the seat's user
        // id matches the current user's.
        b.groupcallSeatsView.viewState
            .subscribe { state ->
                when (state) {
                    is GroupcallSeatsView.ViewState.Idle -> Unit
                    is GroupcallSeatsView.ViewState.SeatClicked -> {
                        val seatUserId = state.seat.user?.id
                        val currentUserId = userSession()?.currentUser()?.id
                        if (seatUserId != currentUserId) {
                            showUserProfileDialog(state.seat.user!!, state.seat, true)
                        }
                    }
                    else -> Unit
                }
            }
            .addTo(disposables())

        // Each new gift is turned into a physics view on the main thread; the resulting pairs are
        // not used further, and errors are swallowed.
        giftViewModel.newGifts()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapSingle { newGift ->
                createPhysicsGiftView(newGift, layoutInflater, requireContext(), b.physicsLayout)
                    .map { imageView -> Pair(newGift, imageView) }
            }
            .subscribeBy(onError = {}, onNext = {})
            .addTo(disposables())

        // Full-screen, atmosphere and blossom gifts are each played by their own view on the main
        // thread.
        giftViewModel.fullScreenGifts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = b.fullScreenGiftView::play)
            .addTo(disposables())

        giftViewModel.atmosphereGifts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = b.atmosphereGiftView::play)
            .addTo(disposables())

        giftViewModel.blossomGifts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = b.blossomGiftView::play)
            .addTo(disposables())

        // Tapping the red envelope icon forwards a click to the countdown view.
        b.redEnvelopeIcon.setOnClickListener { b.redEnvelopeCountDownView.performClick() }
        // Combo gift items get no click listener.
        b.comboGiftView.setGiftItemClickListener(null)

        giftViewModel.comboGifts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { b.comboGiftView.addGift(it) })
            .addTo(disposables())

        // concatMap drops one text at a time: each drop waits until the previous one completes.
        giftViewModel.physicsTexts()
            .observeOn(AndroidSchedulers.mainThread())
            .concatMap { text -> dropPhysicsGift(b.physicsLayout, text) }
            .subscribe()
            .addTo(disposables())

        // Choosing a user to mention closes the viewer list and inserts the mention into the
        // comment bar.
        pushStreamViewModel.mentionUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {},
                onComplete = {},
                onNext = { dto ->
                    viewerListFragment?.dismiss()
                    b.commentView.mentionUser(dto)
                }
            )
            .addTo(disposables())

        pushStreamViewModel.seatUser().observe(viewLifecycleOwner) { dto -> bindSeatUser(b, dto) }

        // distinctUntilChanged keeps a repeated mode from toasting again. Only the AgoraOnline and
        // AgoraOffline modes show a toast, each with its own localized text.
        pushStreamViewModel.groupCallMode()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onNext = { mode ->
                when (mode) {
                    Mode.AgoraOnline -> {
                        val message = requireContext().localizedString("toast_multiplemic_djside_on")
                        WaveToast.make(requireActivity(), ToastStyle.Icon(2131232535, message)).show()
                    }
                    Mode.AgoraOffline -> {
                        val message = requireContext().localizedString("toast_multiplemic_djside_off")
                        WaveToast.make(requireActivity(), ToastStyle.Icon(2131232535, message)).show()
                    }
                    else -> Unit
                }
            })
            .addTo(disposables())

        // Reaching the time limit opens the pay-to-use dialog of the TimeLimit type.
        pushStreamViewModel.timeLimitReached()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                PayToUseDialog.show(PayToUseDialog.PopupType.TimeLimit, parentFragmentManager)
            })
            .addTo(disposables())

        pushStreamViewModel.networkWeak().observe(viewLifecycleOwner) { isWeak ->
            showNetworkWarning(isWeak)
        }

        bindGiftEffects(pushStreamViewModel.giftEffects())

        // LiveRoomEvent "1" and LiveRoomOpenEvent are logged on every view creation.
        // GameEntranceEvent is logged only when the current config, its features and its game
        // entry are all non-null and entrance is true.
        val tracker = analyticsTracker
        tracker.logAnalyticEvent(LiveRoomEvent("1"))
        val config = configRepository.currentConfig()
        if (config != null) {
            val features = config.features
            if (features != null) {
                val game = features.game
                if (game != null && game.entrance) {
                    tracker.logAnalyticEvent(GameEntranceEvent("1"))
                }
            }
        }
        tracker.logAnalyticEvent(LiveRoomOpenEvent)
    }

    override fun pageName(): String = screenName

    /**
     * Replaces the base ids with the single id "33", the same id the chat-list click is tracked
     * under.
     */
    override fun pageIds(): MutableList<String> {
        val list = super.pageIds()
        list.clear()
        list.add("33")
        return list
    }

    /**
     * Returns the same callback that liveEnded runs.
     */
    override fun exitAction(): () -> Unit = exitCallback
}
