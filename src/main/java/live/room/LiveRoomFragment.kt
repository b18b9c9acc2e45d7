/*
 * Wires one pager page of a live room to its view models. PullStreamViewModel holds the stream,
 * the comments and the current LiveDto. LiveRoomViewModel knows which page is current and emits
 * dialogs. FollowViewModel handles follows, and GiftViewModel is fed the channel's gift messages.
 * IndexedPreferenceStorage carries the room's realtime messages. onViewCreated subscribes to all
 * of them, through disposables and LiveData tied to viewLifecycleOwner. onLiveChanged compares
 * each new LiveDto with the one last shown, so that fetches and dialogs run only when their part
 * changed. The stream and channel start when stateSubject names this page's uuid, and stop when it
 * names another page while playing or loading.
 */
package live.room

import admin.ui.ProfileFragment
import admin.ui.ProfileRole
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.BaseFragment
import app.bindingadapters.StringResolver
import app.adapter.items.MultiTypeAdapter
import app.analytics2.AnalyticEvent
import app.analytics2.EnterSource
import app.analytics2.FirebaseEventLogger
import app.analytics2.FollowRequestSignUpEvent
import app.commentview.CommentBtnType
import app.display.model.GiftViewModel
import app.live.FollowViewModel
import app.live.LiveRoomViewModel
import app.live.PullStreamViewModel
import app.caldeno.CaldeNoSheet
import app.chat.CommentHotKeyListItem
import app.live.PubSubErrorLogger
import app.live.SpeakerUpdater
import app.live.lottery.LotteryShareDialog
import app.live.room.bind
import app.liveroom.IndexedPreferenceStorage
import app.redenvelope.RedEnvelopeResultDialog
import app.ui.toolbar.HotKeyItem
import app.ui.toolbar.ToolbarRole
import app.vote.VoteOptionDialog
import app.vote.VoteResultDialog
import app.vote.VoteTracker
import androidx.lifecycle.MutableLiveData
import com.privolor.waveradio.dto.subscription.SubscriptionItemType
import com.privolor.waveradio.live.view.message.AnimatedMessageDelegate
import com.privolor.waveradio.live.view.message.ButtonMessageDelegate
import com.privolor.waveradio.live.view.message.ClickableItemFactory
import com.privolor.waveradio.live.view.message.FollowItemFactory
import com.privolor.waveradio.live.view.message.RichMessageDelegate
import com.privolor.waveradio.live.view.message.ShareActionDelegate
import com.privolor.waveradio.util.data.Page
import io.reactivex.rxkotlin.subscribeBy
import app.purchase.PurchaseWaveBeeDialog
import app.redenvelope.showDialogAndGetResults
import app.util.getUserModel
import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.live.Position
import com.privolor.waveradio.live.groupcall.view.GroupcallSeatsView
import live.audience.AudienceFragment
import livestate.LiveStateViewModel
import com.privolor.waveradio.live.gift.giftdialog.GiftDialogWrapperFragment
import com.privolor.waveradio.live.leaderboard.LiveDonateBoardFragment
import com.privolor.waveradio.live.view.LiveStreamerHeaderView
import com.privolor.waveradio.live.view.commentview.CommentView
import com.privolor.waveradio.live.view.games.GameTabDialogFragment
import com.privolor.waveradio.live.view.message.CommentItemFactory
import com.privolor.waveradio.live.view.message.EnterMessageDelegate
import com.privolor.waveradio.live.view.message.LiveMessageItem
import com.privolor.waveradio.live.view.message.MessageTextDelegate
import com.privolor.waveradio.live.view.newbie_misson.LiveCaldeNoView
import com.privolor.waveradio.live.view.newbie_misson.MissionRewardDialog
import com.privolor.waveradio.live.view.newbie_misson.MissionRewardState
import com.privolor.waveradio.util.customview.CaldeNoCountdownView
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import config.ConfigRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import timber.log.Timber
import org.koin.core.parameter.parametersOf
import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import wishlist.WishlistSnapshotBottomSheet

/**
 * One live room as a listener sees it, a page of [com.privolor.waveradio.live.pullstream.PullStreamActivity]:
 * the streamer's header, the comments, and the buttons to comment, like, send a gift, see the
 * audience and the leaderboard, ask for a mic seat or play a game. The room is entered when its page
 * becomes the current one, and shows the end screen once the live is over.
 */
class LiveRoomFragment : BaseFragment(), WishlistSnapshotBottomSheet.WishlistGiftDetailListener {

    companion object {
        private const val BUNDLE_KEY_LIVE = "bundle_key_live"
        private const val BUNDLE_KEY_UUID = "bundle_key_uuid"
        private const val BUNDLE_KEY_NORMAL_ROOM = "bundle_key_normal_room"

        /**
         * Puts the live, the page's uuid and the normal-room flag into the arguments that liveDto
         * and uuid read back later.
         */
        fun newInstance(live: LiveDto, uuid: String, isNormalRoom: Boolean) = LiveRoomFragment().apply {
            arguments = bundleOf(BUNDLE_KEY_LIVE to live, BUNDLE_KEY_UUID to uuid, BUNDLE_KEY_NORMAL_ROOM to isNormalRoom)
        }
    }

    /** The room's uuid in the pager, and the uuid of the room the pager shows now. */
    class RoomState(val roomUuid: String?)

    /** The promo and call state the rooms of one pager share. */
    inner class CallController {
        /**
         * Reads and writes go straight to roomViewModel, so every holder of this controller sees
         * the same value.
         */
        var isPromoPending: Boolean
            get() = roomViewModel.isPromoPending()
            set(value) = roomViewModel.setPromoPending(value)

        /**
         * Leaving the call is done through roomViewModel, under the live's id.
         */
        fun endCall(liveId: String) = roomViewModel.exitLive(liveId)
    }

    val preferenceStorage: PreferenceStorage by inject()
    val messageBus: FirebaseEventLogger by lazy(PlayerServiceProvider(this, null, null))
    private val configRepository: ConfigRepository by lazy(ChannelServiceProvider(this, null, null))
    private val liveRepository: com.privolor.waveradio.api.live.LiveRepository by inject()
    private val voteTracker: VoteTracker by inject()
    /**
     * Throws ClassCastException unless the host activity is a BaseRadioActivity, whose
     * coroutineContext becomes the view model's parameter. The NONE mode makes the first access
     * unsynchronized, so it must come from a single thread.
     */
    val liveViewModel: PullStreamViewModel by lazy(LazyThreadSafetyMode.NONE, LiveViewModelLazy(this, null, FragmentSelfProvider(this), null) {
        parametersOf((requireActivity() as BaseRadioActivity).coroutineContext)
    })
    private val roomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE, RoomViewModelLazy(this, null, FragmentActivityProvider(this), null, null))
    /**
     * A Koin activity view model, shared with the activity's other fragments; the mention requests
     * in onViewCreated come through it.
     */
    private val liveStateViewModel: LiveStateViewModel by activityViewModel()
    private val followViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelFactory(this, null, FragmentSelfSupplier(this), null, null)() as FollowViewModel }
    /** The gift messages of the room's channel, which the gift animations play. */
    private val giftMessages = PublishSubject.create<Message.LegacyGift>()
    /**
     * Built on first use with the gift subject and the video mode of liveDto as it is at that
     * moment; it gets false when no live is known yet. Later changes of the mode do not reach it.
     */
    val giftViewModel: GiftViewModel by lazy(LazyThreadSafetyMode.NONE, SessionViewModelLazy(this, null, FragmentSelfProvider(this), null) {
        parametersOf(giftMessages, liveDto?.isVideoMode ?: false)
    })
    /** The room's own messages: its realtime channel, and the share request, game promotion and follow request it adds. */
    private val roomMessages: IndexedPreferenceStorage by inject { parametersOf(2) }
    /**
     * Built once per fragment, so all its uses share the same roomViewModel.
     */
    val callController = CallController()
    private var binding: LiveRoomBinding? = null
    /**
     * Null until the first config arrives in setupComments, and again after the view is destroyed;
     * renderMessages does nothing while it is null.
     */
    private var commentAdapter: MultiTypeAdapter? = null
    /**
     * The comments from the server (showComments) and the channel's messages (bindRoomMessages)
     * are kept apart, so that either one can be replaced without losing the other.
     */
    private var historyItems: List<LiveMessageItem<*>> = emptyList()
    private var messageItems: List<LiveMessageItem<*>> = emptyList()
    /** The live as this view last showed it, to tell what a new state of it changes. */
    private var shownLive: LiveDto? = null
    /**
     * The list that the compose hot key bar observes; it is set once in onViewCreated.
     */
    private val hotKeys = MutableLiveData<List<HotKeyItem>>()

    /**
     * Empty when the fragment has no arguments.
     */
    val uuid: String get() = arguments?.getString(BUNDLE_KEY_UUID).orEmpty()

    /**
     * The view model's latest live comes first; the live from the arguments covers the time before
     * the first one arrives. Null only when both are missing.
     */
    val liveDto: LiveDto?
        get() = liveViewModel.liveDtoLiveData.value ?: arguments?.getParcelable(BUNDLE_KEY_LIVE)

    /**
     * A new RoomState is built on each read. Before stateSubject has a value, roomUuid is null, so
     * every roomState.roomUuid == uuid check fails until the pager picks a page.
     */
    val roomState: RoomState get() = RoomState(roomViewModel.stateSubject.value?.uuid)

    fun getLiveViewModelOf() = liveViewModel

    @JvmName("getCompositeDisposableOf")
    fun getCompositeDisposable(): CompositeDisposable = disposables

    fun getMenuController() = followViewModel

    /**
     * The binding is kept here and also handed to the base class through setViewBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LiveRoomBinding.inflate(inflater, container, false).also { binding = it; setViewBinding(it) }.root

    /**
     * All subscriptions made here go into disposables or are bound to viewLifecycleOwner; the
     * order of the observers registered on liveDtoLiveData is the order in which they run on each
     * new live.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null only once the view is destroyed, so nothing is wired to a dead view.
        val binding = binding ?: return
        // take(1) means the comment adapter is built once, from the first config; later configs do
        // not rebuild it.
        configRepository.observeConfig().take(1).subscribe { setupComments(binding, it) }.addTo(disposables)
        bindHeader(binding)
        bindCommentView(binding.commentView)
        // The same observer class reacts to both the stream state and timer10Min.
        liveViewModel.streamState.observe(viewLifecycleOwner, GiftStateObserver(binding, this))
        // The end screen's close sets timer10Min: the room reacts to it as to its stream state.
        liveViewModel.timer10Min.observe(viewLifecycleOwner, GiftStateObserver(binding, this))
        liveViewModel.liveHint.observe(viewLifecycleOwner, ToastTextObserver(binding))
        liveViewModel.invisible.observe(viewLifecycleOwner, InvisibleObserver(binding))
        // The consume block gets the live as its receiver, so the dialog opens for the live that
        // the event carries.
        liveViewModel.giftDialogEvent.observe(viewLifecycleOwner) { event -> event.consume { showGiftDialog(this) } }
        liveViewModel.comments.observe(viewLifecycleOwner) { showComments(it) }
        liveViewModel.micEvent.observe(viewLifecycleOwner, MicStateHandler(binding, this))
        liveViewModel.discountGiftLiveData.observe(viewLifecycleOwner) { it.consume(DiscountInfoHandler(this, binding)) }
        liveViewModel.speakerLiveData.observe(viewLifecycleOwner, SeatUpdateHandler(binding))
        // onLiveChanged receives the live shown before this one, and shownLive is updated only
        // afterwards; swapping these two steps would make every change look like no change.
        liveViewModel.liveDtoLiveData.observe(viewLifecycleOwner) { live -> onLiveChanged(binding, shownLive, live); shownLive = live }
        // Once the stream is playing, the live is restored on the views and the panel is shown;
        // nothing happens while liveDto is unknown.
        liveViewModel.streamState.observe(viewLifecycleOwner) { state ->
            if (state == PullStreamViewModel.StreamState.PlayingState) liveDto?.let { LiveRestoreObserver(binding, this)(it); PanelShowHandler(binding, this)(Unit) }
        }
        bindRoomMessages(binding)
        bindGiftAnimations(binding)
        // onErrorReturn turns an error into one item that DummyTypeFilter drops, so the stream
        // ends quietly instead of reaching subscribeBy, which has no onError here. The uuid check
        // lets only the page the pager shows now open these dialogs.
        roomViewModel.dialogSubject.onErrorReturn(ErrorToDummyMapper).filter(DummyTypeFilter).filter { roomState.roomUuid == uuid }
            .subscribeBy(onNext = DialogResultHandler(this)).addTo(disposables)
        // Only the point field of each balance update is passed on to the view.
        getUserModel().observeBalance().map { it.point }.subscribeBy(onError = ThrowableLogger, onNext = BalancePointObserver(binding)).addTo(disposables)
        // Queued on the view, so it runs after onViewCreated has returned.
        binding.constraintLayout.post(LayoutPhysicsTask(view, this, binding))
        // For a signed-in user, the viewer-role hot keys saved under that user's id are used,
        // sorted by index. With no user, or nothing saved for the user, the default viewer hot
        // keys are created instead.
        hotKeys.value = getUserModel().currentUserOrRefresh()?.let { preferenceStorage.getHotkeyItems(ToolbarRole.Viewer)[it.id]?.values?.sortedBy(HotKeyItem::index) }
            ?: preferenceStorage.createDefaultHotkeys(ToolbarRole.Viewer)
        // Hot key taps go to ShortCutHandler; long presses go to EmptyClickHandler.
        binding.composeView.setContent { CommentHotKeyListItem(liveData = hotKeys, onClicked = ShortCutHandler(this), onLongClicked = EmptyClickHandler) }
        followViewModel.uiState.observe(viewLifecycleOwner, FollowStateObserver(binding, this))
        binding.heartView.setOnClickListener { liveViewModel.sendLike() }
        binding.heartView.viewStateObservable.subscribeBy(onNext = HeartExplodeHandler(binding, this)).addTo(disposables)
        // A grabbed envelope opens its result dialog for the current live; every result that
        // dialog emits resets the countdown. Without a live, the grab is ignored.
        binding.redEnvelopeCountDownView.setOnGrabEnvelopeListener { info ->
            liveDto?.let { RedEnvelopeResultDialog.show(it.id, info, childFragmentManager).subscribeBy(onNext = { binding.redEnvelopeCountDownView.resetCountDown() }).addTo(disposables) }
        }
        // Does nothing while no live is known.
        binding.topNView.setOnClickListener { liveDto?.let { showLeaderboard(it) } }
        // A seat tap: an empty seat asks for it, as the group call button does; another user's seat opens their card.
        binding.groupcallSeatsView.viewState.subscribe { state ->
            when (state) {
                is GroupcallSeatsView.ViewState.Idle -> liveDto?.let { liveViewModel.requestSeat(it) }
                is GroupcallSeatsView.ViewState.SeatClicked ->
                    state.seat.user?.takeIf { it.id != getUserModel().currentUserOrRefresh()?.id }?.let { showProfile(it, state.seat) }
            }
        }.addTo(disposables)
        // A card's mention puts the user's name into the comment box.
        liveStateViewModel.mentionRequests.filter { roomState.roomUuid == uuid }.subscribe { binding.commentView.mentionUser(it) }.addTo(disposables)
        // The newbie mission: a tap shows its sheet; a step whose countdown ended with a reward claims it.
        val missionView = binding.root.findViewById<LiveCaldeNoView>(com.privolor.waveradio.R.id.newbie_mission_view)
        // The sheet opens only when the live has a newbie mission.
        missionView.setOnClickListener { liveDto?.caldeNo?.let { CaldeNoSheet.newInstance(it).showDialog(childFragmentManager) } }
        // distinctUntilChanged keeps a repeated, equal End state from claiming the same step twice
        // in a row; a reward is claimed only when it is enabled.
        missionView.countdownStateStream().distinctUntilChanged().subscribe { state ->
            if (state is CaldeNoCountdownView.MissionState.End && state.step.reward.isEnabled) liveDto?.let { claimMissionReward(it) }
        }.addTo(disposables)
        // Runs on every new live, so the mission view appears and disappears as the mission starts
        // and stops running.
        liveViewModel.liveDtoLiveData.observe(viewLifecycleOwner) { live -> bindMission(missionView, live) }
        // The room is entered when the pager shows it, and left when the pager moves on.
        roomViewModel.stateSubject.subscribe { key ->
            if (key.uuid == uuid) liveDto?.let { enterRoom(it) }
            else if (liveViewModel.streamState.value.let { it == PullStreamViewModel.StreamState.PlayingState || it == PullStreamViewModel.StreamState.LoadingState }) {
                // The stream is stopped only when it is playing or loading, so a page whose stream
                // never started is left alone.
                liveViewModel.stopPullStream()
                // The channel is unsubscribed together with the stream, so a page the pager has
                // left receives no more messages.
                roomMessages.triggerUnsubscribe()
            }
        }.addTo(disposables)
    }

    /**
     * roomMessages lives as long as the fragment, not as long as its view, so it is released here
     * and not in onDestroyView.
     */
    override fun onDestroy() {
        roomMessages.release()
        super.onDestroy()
    }

    /**
     * The view's references are dropped. shownLive is reset so that the next view treats its first
     * live as new and binds everything again.
     */
    override fun onDestroyView() {
        binding = null
        commentAdapter = null
        shownLive = null
        super.onDestroyView()
    }

    /** What a new state of the live changes in the room: its toasts, seats, sticker, envelope, vote and donors. */
    private fun onLiveChanged(binding: LiveRoomBinding, old: LiveDto?, live: LiveDto) {
        // These three are bound on every update, whether or not their values changed.
        DjOffVisibilityBinder(binding)(live.djInBackground)
        MuteCommentBinder(binding)(live.audienceInfo?.isBanMessage == true)
        SubscribingBinder(binding)(live.streamer.isSubscribing)
        // Bound on the first live, and after that only when the sticker info changes.
        if (old == null || old.stickerInfo != live.stickerInfo) StickerInfoBinder(binding, this)(Message.StickerInfoWrapper(live.stickerInfo))
        // With no previous live, the seats are bound whenever the new live has any; when both
        // sides are null, nothing is bound.
        if (old?.groupCall?.seats != live.groupCall?.seats) {
            binding.groupcallSeatsView.bindSeatsInfo(live.groupCall?.seats.orEmpty(), live.groupCall?.seatImageUrl.orEmpty())
        }
        if (old?.redEnvelopeInfo != live.redEnvelopeInfo) binding.redEnvelopeCountDownView.bind(live.redEnvelopeInfo)
        // Compares the vote's id and status, so a new vote or a change of status (for example from
        // 0, running, to an end status) shows the matching dialog once.
        if (old?.voteInfo?.id != live.voteInfo?.id || old?.voteInfo?.status != live.voteInfo?.status) live.voteInfo?.let(::showVote)
        // The donor board is fetched again from its first page (Page.empty()) on the first live
        // and whenever revenuePoint changes.
        if (old == null || old.revenuePoint != live.revenuePoint) {
            liveRepository.fetchLeaderBoards(live.id, Page.empty()).map { it.data }
                .subscribeBy(onError = ThrowableLogger, onSuccess = LeaderBoardObserver(binding)).addTo(disposables)
        }
        // With no previous live the comparison is null against an id, so the reward is also
        // fetched for the first live; after that, only when the streamer changes.
        if (old?.streamer?.id != live.streamer.id) {
            liveRepository.fetchSubscriptionReward(live.streamer.id, SubscriptionItemType.GiftCoin).map { it.count }
                .subscribeBy(onError = ThrowableLogger, onSuccess = SubsCoinHandler(binding)).addTo(disposables)
        }
    }

    /** A running vote asks the listener for an answer once; an ended one shows its result. */
    private fun showVote(vote: Message.VoteInfo) {
        // Without a known live there is nothing to vote in, so no dialog opens.
        val live = liveDto ?: return
        // A status other than 0 counts as ended and shows the result. Status 0 asks for an answer
        // only if voteTracker has no vote recorded for that id.
        if (vote.status != 0) VoteResultDialog.show(childFragmentManager, vote)
        else if (!voteTracker.hasVoted(vote.id)) VoteOptionDialog.show(childFragmentManager, live.id, vote)
    }

    /** The room's channel: its messages join the comments, its events move the room's views. */
    private fun bindRoomMessages(binding: LiveRoomBinding) {
        // Each emission replaces all the channel messages, then the list is drawn again together
        // with the server comments.
        roomMessages.getMessageStream().subscribe({ items -> messageItems = items; renderMessages() }, PubSubErrorLogger()).addTo(disposables)
        // Events are handled on the main thread because they touch views; kinds that are not
        // listed are ignored.
        roomMessages.getMessageEvents().observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe { message ->
            when (message) {
                is Message.LegacyGift -> giftMessages.onNext(message)
                is Message.StickerInfoWrapper -> StickerInfoBinder(binding, this)(message)
                is Message.GroupCallSpeakInfo -> SpeakerUpdater(liveViewModel, message)(null)
                is Message.VoteInfo -> showVote(message)
                is Message.RedEnvelope -> binding.redEnvelopeCountDownView.bind(message.info)
                else -> Unit
            }
        }.addTo(disposables)
    }

    /** The gift animations the room's gifts play. */
    private fun bindGiftAnimations(binding: LiveRoomBinding) {
        // The combo, full-screen, atmosphere and blossom animations each have their own observer;
        // only the atmosphere stream has an error handler.
        giftViewModel.getComboGiftSubject().subscribe(ComboGiftObserver(binding)).addTo(disposables)
        giftViewModel.getFullScreenSubject().subscribe(FullScreenGiftObserver(binding)).addTo(disposables)
        giftViewModel.getAtmosphereSubject().subscribe(AtmosphereGiftObserver(binding), AtmosphereErrorLogger(binding)).addTo(disposables)
        giftViewModel.getBlossomSubject().subscribe(BlossomGiftObserver(binding)).addTo(disposables)
    }

    /** The share request's button: the room's share panel, and the draw that sharing earns unless drawn already in this live. */
    private fun shareForLottery(live: LiveDto) {
        // The panel opens right away; the draw waits for the server to record the share.
        showSharePanel(live)
        // lotteryDrawn is read from the live as it was when the button was pressed.
        liveRepository.postLotteryShare(live).subscribeBy(onError = ThrowableLogger, onComplete = {
            if (!live.lotteryDrawn) LotteryShareDialog.newInstance(live).showDialog(childFragmentManager)
        }).addTo(disposables)
    }

    /**
     * The region is that of the signed-in user, or null when there is none.
     */
    private fun showSharePanel(live: LiveDto) = app.share.ShareDialog.createLiveDialog(getUserModel().currentUserOrRefresh()?.streamerRegion, live,
        "sharepanel_title_djshare", "sharepanel_sharecontent_live", app.analytics2.EventSource.LiveAudience).showIn(childFragmentManager)

    private fun setupComments(binding: LiveRoomBinding, config: com.privolor.waveradio.dto.config.Config) {
        // A set of strings that the enter-message delegate reads and adds to; it lives as long as
        // this adapter.
        val played = mutableSetOf<String>()
        val adapter = MultiTypeAdapter(
            layoutInflater, RecyclerView.VERTICAL,
            arrayOf(
                CommentItemFactory(config, onAvatarClick = ::showProfile, onLongClick = {}, onImageClick = {},
                    onMentionedUserClick = {}, onSendButtonClicked = ::onGiftDetailSelected),
                EnterMessageDelegate(false, { played }, { played.add(it) }),
                MessageTextDelegate(false),
                RichMessageDelegate(MessageTypeRelay(this)),
                ClickableItemFactory(MessageTypeRelay(this)),
                AnimatedMessageDelegate(MessageTypeRelay(this)),
                ButtonMessageDelegate(RoomTypeHandler(this)),
                ShareActionDelegate { liveDto?.let(::shareForLottery) },
                FollowItemFactory(::followStreamer, messageBus, config),
            )
        )
        // stackFromEnd fills the list from the bottom, so the newest message sits just above the
        // comment bar.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        commentAdapter = adapter
        // Shows whatever history and channel messages arrived before the config did.
        renderMessages()
    }

    private fun showComments(comments: List<com.privolor.waveradio.dto.pubnub.LiveComment>) {
        // Comments that arrive before any live is known are dropped, not kept for later.
        val live = liveDto ?: return
        // An empty id when no user is signed in, so none of the comments is marked as the user's
        // own.
        val myId = getUserModel().currentUserOrRefresh()?.id.orEmpty()
        historyItems = comments.map { LiveMessageItem.create(Message.LiveComment(it), myId, live.streamer.id, null) }
        renderMessages()
    }

    /** The comments the server keeps, then the messages the room's channel added since. */
    private fun renderMessages() {
        // History comes first, then the channel's messages; for example, 20 server comments and 3
        // new channel messages make 23 rows, in that order.
        commentAdapter?.setItems(historyItems + messageItems, false)
    }

    private fun bindHeader(binding: LiveRoomBinding) {
        val header = binding.streamerHeaderView
        // Runs on every new live, after the observers registered before it in onViewCreated.
        liveViewModel.liveDtoLiveData.observe(viewLifecycleOwner) { live ->
            header.liveDto = live
            header.userDto = live.streamer
            binding.commentView.setLiveMode(live.liveMode)
            binding.commentView.setBtnByGroupCall(live.groupCall != null)
            // A new request for free bullets goes out on every update of the live, not only when
            // the streamer changes.
            liveRepository.fetchFreeBullets(live.streamer.id).subscribe({ BulletMsgHandler(binding)(com.privolor.waveradio.dto.live.BulletMsgData(live.bulletMessageTypeInfo.orEmpty(), it)) }, Timber::e).addTo(disposables)
        }
        // Follow, avatar and name taps are handled; the header's other actions are ignored.
        header.viewState.subscribe { action ->
            when (action) {
                is LiveStreamerHeaderView.Action.OnFollowClicked -> followStreamer(action.userDto, null)
                is LiveStreamerHeaderView.Action.OnAvatarClicked -> showProfile(action.userDto)
                is LiveStreamerHeaderView.Action.OnNameClicked -> showProfile(action.userDto)
                else -> Unit
            }
        }.addTo(disposables)
    }

    private fun bindCommentView(commentView: CommentView) {
        // Marks the comment bar as that of a listener's pull stream.
        commentView.source = CommentView.CommentSource.PullStream
        // Every event is ignored while no live is known.
        commentView.commentViewState.subscribe { event ->
            val live = liveDto ?: return@subscribe
            when (event) {
                is CommentView.CommentViewEvent.SendEvent.Text -> liveViewModel.sendChatMessage(event.message, event.mentionedUser)
                is CommentView.CommentViewEvent.SendEvent.Bullet -> liveRepository.postBulletMessage(live.id, event.bulletMessageBody).subscribe({}, Timber::e).addTo(disposables)
                is CommentView.CommentViewEvent.ButtonClicked -> when (event.type) {
                    CommentBtnType.GIFT -> showGiftDialog(live)
                    // The audience list opens in the viewer role.
                    CommentBtnType.AUDIENCE -> AudienceFragment.newInstance(live, ProfileRole.VIEWER).showIn(childFragmentManager)
                    CommentBtnType.GAME -> showGamesDialog(live)
                    CommentBtnType.Pet -> cydevel.ui.LiveTabFragment.newInstance(live, false).show(childFragmentManager)
                    // The group call and mic buttons both ask for a seat.
                    CommentBtnType.GROUPCALL, CommentBtnType.MIC -> liveViewModel.requestSeat(live)
                    CommentBtnType.SHARE -> showSharePanel(live)
                    // Opens the chat room list activity with both of its flags set to true.
                    CommentBtnType.CHAT -> com.privolor.waveradio.message.chatroomlist.ChatRoomListActivity.start(requireActivity(), true, true)
                    else -> Unit
                }
                else -> Unit
            }
        }.addTo(disposables)
    }

    /**
     * The view is shown only while the live has a mission that is running; otherwise it is hidden
     * and left unbound.
     */
    private fun bindMission(view: LiveCaldeNoView, live: LiveDto) {
        val mission = live.caldeNo?.takeIf { it.isRunning }
        view.visibility = if (mission == null) View.GONE else View.VISIBLE
        mission?.let { view.bindMission(it); view.setUnclaimedGiftNumber(it.unclaimedGiftNumber.toString()) }
    }

    private fun claimMissionReward(live: LiveDto) {
        // The reward dialog opens only when the server reports the reward as not yet received.
        liveRepository.claimCaldeNoReward(live.id).subscribe({ reward ->
            if (!reward.hasReceived) MissionRewardDialog.newInstance(MissionRewardState.Claim(reward, live.id, live.streamer.id)).showDialog(childFragmentManager)
        }, Timber::e).addTo(disposables)
    }

    /** The user's card in the listener's role, as the audience list opens it; [seat] when the user sits on one. */
    private fun showProfile(user: UserDto, seat: GroupCallSeat? = null) {
        // Without a known live, no card opens.
        val live = liveDto ?: return
        // The admin flag comes from the listener's own rights in this live.
        ProfileFragment.newInstance(user.id, ProfileRole.VIEWER, false, live.id, live.streamer.id, seat,
            isAdmin = live.audienceInfo?.isLiveRoomAdmin == true, showAdminOption = true).showDialog(childFragmentManager)
    }

    fun showGiftDialog(live: LiveDto) {
        // showIfNeeded decides whether the dialog is shown.
        GiftDialogWrapperFragment.newInstance(live).showIfNeeded(childFragmentManager)
    }

    /** A wishlist card's send button: the gift panel opens on the gift that fills the wish. */
    override fun onGiftDetailSelected(detail: WishlistGiftDetail) {
        // Does nothing while no live is known.
        liveDto?.let { GiftDialogWrapperFragment.newInstance(it, detail.sendGiftId).showIfNeeded(childFragmentManager) }
    }

    /**
     * Looks the dialog up under its class's simple name passed through TagUtils.limitTagLength; if
     * no such dialog is found, nothing happens.
     */
    fun dismissGiftDialog() {
        (childFragmentManager.findFragmentByTag(app.bindingadapters.TagUtils.limitTagLength(GiftDialogWrapperFragment::class.java.simpleName))
            as? GiftDialogWrapperFragment)?.dismiss()
    }

    private fun showLeaderboard(live: LiveDto) {
        // Shown under the tag "LiveDonateBoardFragment".
        LiveDonateBoardFragment.newInstance(live).show(childFragmentManager, "LiveDonateBoardFragment")
    }

    fun showGamesDialog(dto: LiveDto) {
        // Confirm: the coin button, or a bet the server refused for too few coins; both offer coins to buy.
        // Dismiss: the first bet tap, which shows the game chip intro instead of betting.
        GameTabDialogFragment.newInstance(dto.id) { action ->
            if (action == GameTabDialogFragment.Action.Confirm) PurchaseWaveBeeDialog.showDialogAndGetResults(requireActivity() as BaseRadioActivity, parentFragmentManager)
                .firstElement().onErrorComplete().subscribe().addTo(disposables)
            else GeneralAnnouncementDialogFragment.newInstance(createGameChipConfig()).showForResult(childFragmentManager)
        }.show(childFragmentManager, app.bindingadapters.TagUtils.limitTagLength(GameTabDialogFragment::class.java.simpleName))
    }

    /**
     * The intro's title, body and button text are all localized by key.
     */
    fun createGameChipConfig() = GeneralAnnouncementDialogFragment.Companion.Config(
        title = StringResolver.getLocalizedString(requireContext(), "game_chip_intro_title"),
        content = StringResolver.getLocalizedString(requireContext(), "game_chip_intro_subtitle"),
        okButtonText = StringResolver.getLocalizedString(requireContext(), "btn_gotit"),
    )

    /**
     * Opens the games dialog for the live.
     */
    fun showLive(live: LiveDto) = showGamesDialog(live)

    /** Enters [live] for this page, and joins its channel; a hot key's message ([source]) is sent from inside the room, which stays. */
    fun enterRoom(live: LiveDto, source: EnterSource? = null) {
        if (source != null) return
        // The room view model is pointed at this page's stream view model before the stream
        // starts.
        roomViewModel.setCurrentPullStreamViewModel(liveViewModel)
        liveViewModel.startPullStream(live)
        // The channel is switched to this live before its share request, promotion and follow
        // timers start.
        roomMessages.switchLive(live)
        roomMessages.startShareRequestTimer()
        roomMessages.startPromotionTimer()
        roomMessages.startFollowTracking()
    }

    /** Enters the room again if there is one; null when there was none to enter. */
    fun resetLive(): LiveDto? = liveDto?.also { liveViewModel.startPullStream(it) }

    /**
     * Restarts with the live from the arguments, even when the view model holds a newer one; does
     * nothing when there is none.
     */
    fun resetLiveDefault() {
        arguments?.getParcelable<LiveDto>(BUNDLE_KEY_LIVE)?.let { liveViewModel.startPullStream(it) }
    }

    /**
     * The same as resetLive, with the returned live dropped.
     */
    fun refreshState() {
        resetLive()
    }

    /**
     * Tells the room view model that one more loading step is done.
     */
    fun onRoomReady() = roomViewModel.onLoadStep()

    /**
     * Only gift messages react: they open the gift dialog, and only while a live is known.
     */
    fun onMessageType(type: LiveMessageItem.ItemType) {
        if (type == LiveMessageItem.ItemType.Gift) liveDto?.let { showGiftDialog(it) }
    }

    fun followStreamer(user: UserDto, event: FollowRequestSignUpEvent?) = followViewModel.follow(user, event)

    fun onFollowSuccess(type: toast.ToastEvent.ActionType) = showToast(type)

    /**
     * Turns the two characters backslash and n into a real line break, so "a\nb" as sent becomes
     * two lines.
     */
    fun wrapLineBreak(text: String) = text.replace("\\n", "\n")

    /** Places the sticker at the position the streamer chose, as a share of the room's size. */
    fun positionSticker(stickerLayout: View, anchor: View, live: LiveDto, position: Position) {
        // A sticker whose layout has no parent view is not moved.
        val parent = stickerLayout.parent as? View ?: return
        // Position is a share of the parent's size; a 1000 by 2000 parent with position (0.1,
        // 0.05) gives x = 100.
        stickerLayout.x = parent.width * position.x
        // y is never above the anchor's bottom: with the numbers above, 0.05 × 2000 = 100, and an
        // anchor bottom of 150 gives y = 150.
        stickerLayout.y = maxOf(parent.height * position.y, anchor.bottom.toFloat())
    }

    /** The physics layer of the room shows no falling gifts here. */
    fun initLayout(inflater: LayoutInflater, container: View, height: Int) = Unit

    /**
     * Binds nothing.
     */
    fun bindPhysics(container: View) = Unit

    /**
     * Makes the panel frame visible.
     */
    fun bindLayoutFor(binding: LiveRoomBinding) {
        binding.panelFrame.visibility = View.VISIBLE
    }

    /**
     * Asks the stream view model to load the comments; they arrive through liveViewModel.comments.
     */
    fun dataSource() {
        liveViewModel.loadComments()
    }
}

/** The gift animations of the room [fragment] shows. */
internal fun getStreamServiceOf(fragment: LiveRoomFragment): GiftViewModel = fragment.giftViewModel

/**
 * The fragment's analytics logger, for the room's observers.
 */
internal fun getStreamEventBus(fragment: LiveRoomFragment) = fragment.messageBus

/**
 * Logs the event through the logger's logAnalyticEvent.
 */
internal fun FirebaseEventLogger.post(event: AnalyticEvent) = logAnalyticEvent(event)

/** The room's end screen replaces its controls: the comment bar goes. */
internal fun initBinding(fragment: LiveRoomFragment, binding: LiveRoomBinding) {
    // Any open gift dialog is closed first, so it cannot stay on top of the end screen.
    fragment.dismissGiftDialog()
    binding.commentView.visibility = View.GONE
}

/** The room plays (again): one more step of the pager's loading is done. */
internal fun onJoinRequested(fragment: LiveRoomFragment) = fragment.onRoomReady()

// The room layout's views under the names the room's observers use.
internal val LiveRoomBinding.physicsLayout get() = waveFrameLayout
internal val LiveRoomBinding.stickerLayout get() = frameLayout2
internal val LiveRoomBinding.toastText get() = textView
internal val LiveRoomBinding.toastDjOff get() = textView2
