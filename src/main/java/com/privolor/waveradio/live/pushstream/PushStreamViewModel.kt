/*
 * Holds the streamer's state for one broadcast and updates it from the stream manager's events and
 * from repository replies. The view state goes from Setting to Interaction when the stream is
 * published, and to End when it ends normally. A forced end sets ended and emits on liveEnded
 * instead. Lasting state sits in LiveData for the screens, and one-off happenings go out through
 * Rx subjects. Work that belongs to the room on air goes into roomDisposables, which is cleared
 * when the stream ends. The rest goes into disposables, which lasts as long as the view model.
 * Every update of the live passes through onLiveUpdated, which works out votes, red envelopes,
 * leaderboard and comments by comparing the new LiveDto with the previous one.
 */
package com.privolor.waveradio.live.pushstream

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.analytics2.FirebaseEventLogger
import app.analytics2.TallaDorSuggestEvent
import app.bindingadapters.Event as OneShot
import app.login.UserRepository
import app.util.getLocalizedString
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.dto.CreateLiveConfig
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.config.VipConfig
import com.privolor.waveradio.dto.groupcall.AgoraUserState
import com.privolor.waveradio.dto.groupcall.Mode
import com.privolor.waveradio.dto.live.FrameInfo
import com.privolor.waveradio.dto.live.StickerDto
import com.privolor.waveradio.dto.user.ContentResult
import com.privolor.waveradio.live.pushstream.pushsetting.PushStreamMode
import com.privolor.waveradio.live.view.message.LiveMessage
import com.privolor.waveradio.util.dialog.GeneralAnnouncementDialogFragment
import config.ConfigRepository
import app.media.MediaClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.parcelize.Parcelize
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * The streamer's side of one broadcast, shared by the screens of [PushStreamActivity]: the settings before going
 * live, the room while live (stream, group call, sticker, votes, red envelopes, time limit) and the result after.
 */
class PushStreamViewModel(
    application: Application,
    private val pushStreamManager: PushStreamManager,
    private val liveRepository: LiveRepository,
    val userRepository: UserRepository,
    private val settingRepository: app.event.LiveRepository,
    private val errorParser: DomainExceptionParser,
    private val configRepository: ConfigRepository,
    initialViewState: PushViewState,
) : AndroidViewModel(application), KoinComponent {

    /**
     * The states are Parcelable so they can be put in a Bundle. Recover carries the live to resume
     * and makes createLive resume it instead of creating a new one.
     */
    sealed class PushViewState : Parcelable {
        @Parcelize object Setting : PushViewState()
        @Parcelize object Interaction : PushViewState()
        @Parcelize object End : PushViewState()
        @Parcelize object Close : PushViewState()
        @Parcelize data class Theme(val themeId: String) : PushViewState()
        @Parcelize data class Recover(val liveDto: LiveDto) : PushViewState()
    }

    sealed class FailureReason {
        data class WithMessage(val message: String) : FailureReason()
    }

    /**
     * All events share one LiveData, so an observer that is inactive while several are set sees
     * only the last of them.
     */
    sealed class Event {
        data class Message(val messageKey: String) : Event()
        data class Announcement(val config: GeneralAnnouncementDialogFragment.Companion.Config) : Event()
        data class Failure(val reason: FailureReason) : Event()
        /**
         * createLive sends done = false when it starts, and a publish or a failure sends done =
         * true.
         */
        data class Loading(val done: Boolean) : Event()
        data class Toast(val message: String) : Event()
        object ShowDialog : Event()
    }

    private val app = application
    private val userApi: UserApiSource by inject()
    private val eventLogger: FirebaseEventLogger by inject()
    private val disposables = CompositeDisposable()
    /**
     * Only cleared in the shown code, never reassigned. clear keeps it usable, while dispose in
     * onCleared does not.
     */
    private var roomDisposables = CompositeDisposable()

    private val viewState = MutableLiveData<PushViewState>(initialViewState)
    private val events = MutableLiveData<Event>()
    private val liveDto = MutableLiveData<LiveDto>()
    private val liveStarted = MutableLiveData<LiveDto>()
    private val streamer = MutableLiveData<UserDto>()
    private val streamState = MutableLiveData<String>()
    private val networkWeak = MutableLiveData(false)
    private val isMuted = MutableLiveData(false)
    private val isMonitorOn = MutableLiveData(false)
    private val isBeautyOn = MutableLiveData(false)
    /**
     * First the seconds on air, then the limit in seconds, for example (90, 3600).
     */
    private val countdown = MutableLiveData<Pair<Long, Long>>()
    private val extendResult = MutableLiveData<StreamResult>()
    private val messages = MutableLiveData<List<LiveMessage>>(emptyList())
    private val voteInfo = MutableLiveData<Message.VoteInfo?>()
    private val redEnvelopeCountdown = MutableLiveData<Message.RedEnvelope.Info?>()
    private val seatUser = MutableLiveData<UserDto>()
    private val showVipEvent = MutableLiveData<OneShot<Boolean>>()

    private val selectedMode = MutableLiveData<PushStreamMode?>()
    /**
     * True only for VideoMode; any other mode and null give false.
     */
    val cameraEnabled: LiveData<Boolean> = selectedMode.map { it is PushStreamMode.VideoMode }
    val topicText = MutableLiveData("")
    val isPayRoomAvailable = MutableLiveData(false)
    val isWelcomeModeAvailable = MutableLiveData(false)
    val isPrivateRoomAvailable = MutableLiveData(false)
    val payRoomPoint = MutableLiveData(0)
    val hasWishList = MutableLiveData(false)
    val cardFrameState = MutableLiveData<String?>()
    val finishEvent = MutableLiveData<OneShot<Unit>>()
    /**
     * Read again on each access; empty when the repository has no config.
     */
    val currentCardFrame: List<FrameInfo> get() = settingRepository.getLiveConfig()?.cardFrameInfoList.orEmpty()
    var cameraClient: MediaClient? = null
        private set

    private val legacyGifts = io.reactivex.rxjava3.subjects.PublishSubject.create<Message.LegacyGift>()
    /**
     * The BehaviorSubjects replay their latest value to late subscribers. The PublishSubjects
     * below deliver only what comes after a subscription.
     */
    private val leaderboard = BehaviorSubject.create<List<UserDto>>()
    private val contentResults = BehaviorSubject.create<ContentResult>()
    private val bulletMessages = PublishSubject.create<Message.BulletMessage>()
    private val redEnvelopeMessages = PublishSubject.create<Message.RedEnvelope.Info>()
    private val liveEnded = PublishSubject.create<Unit>()
    private val mentionUser = PublishSubject.create<UserDto>()
    private val timeLimitReached = PublishSubject.create<Unit>()
    private val giftEffects = PublishSubject.create<LiveDto>()

    /**
     * Set by the activity and read back as the starting tab of the settings pager.
     */
    private var settingPosition = 0
    private var endReason = ""
    /**
     * Guards updateLiveStatus so a live is ended only once. createLive resets it.
     */
    private var ended = false
    private var maxStreamingTimeInSec = 0L
    private var localBgImage: String? = null
    private var privateHintShown = false
    /**
     * Makes tick announce a reached limit only once, until setMaxStreamingTime sets a new limit.
     */
    private var timeLimitNotified = false

    /**
     * The manager gets the initial state before any subscription. Stream events are moved to the
     * main thread because the handlers write LiveData with setValue, which must run there.
     */
    init {
        pushStreamManager.setViewState(initialViewState)
        pushStreamManager.observeStreamEvent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStreamEvent)
            .addTo(disposables)
        // Only join events set seatUser; every other Agora state is ignored.
        pushStreamManager.observeAgoraUserState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it is AgoraUserState.AgoraUserJoin) seatUser.value = it.userDto }
            .addTo(disposables)
        // These two use postValue, which is allowed from any thread, because these streams are not
        // moved to the main thread.
        settingRepository.wishlistStream().subscribe({ hasWishList.postValue(it.isNotEmpty()) }, SelectedItemIdsErrorLogger).addTo(disposables)
        // An empty frame id becomes null, meaning no card frame.
        settingRepository.frameIdStream().subscribe { cardFrameState.postValue(it.ifEmpty { null }) }.addTo(disposables)
    }

    // The activity
    fun viewState(): LiveData<PushViewState> = viewState
    fun events(): LiveData<Event> = events
    fun liveInfo(): LiveData<LiveDto> = liveDto
    fun setSettingPosition(position: Int) { settingPosition = position }
    fun getInitialTab() = settingPosition
    fun getSelectedMode(): MutableLiveData<PushStreamMode?> = selectedMode
    fun setEndReason(reason: String) { endReason = reason }

    /**
     * With no live on air nothing is reported, and errors are ignored.
     */
    fun setInBackground(background: Boolean) {
        val live = liveDto.value ?: return
        liveRepository.reportAppState(background, live.id).subscribeBy(onError = {}).addTo(disposables)
    }

    /** Status 1 ends the live: the one on air is deleted with that reason, a screen with no live just closes. */
    fun updateLiveStatus(status: Int) {
        // Any status other than 1 is ignored. Because of ended, a second call does nothing, and
        // neither does a call after a forced end.
        if (status != 1 || ended) return
        ended = true
        val live = liveDto.value
        pushStreamManager.stopStreaming()
        // With a live, the screen waits for the manager's end events instead of closing at once.
        if (live == null) viewState.value = PushViewState.Close else pushStreamManager.deleteStream(live.id, status)
    }

    // The settings
    fun loadSettings() {
        // If the config fails the settings cannot be shown, so an error is shown and the screen
        // finishes. The limit stored here is what tick counts against.
        settingRepository.fetchLiveConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { e ->
                events.value = Event.Failure(FailureReason.WithMessage(messageOf(e)))
                finishEvent.value = OneShot(Unit)
            }, onSuccess = { config ->
                isWelcomeModeAvailable.value = config.allowWelcomeMode
                isPayRoomAvailable.value = config.allowPayRoom
                isPrivateRoomAvailable.value = config.allowPrivateRoom
                maxStreamingTimeInSec = config.maxStreamingTimeInSec
            })
            .addTo(disposables)
    }

    /**
     * The click is logged before the request, with SoundMode when no mode is chosen yet. The
     * current topic is filtered out so the suggestion changes: ["a","b"] with current "a" always
     * gives "b". If only the current topic comes back, the text stays as it is.
     */
    fun fetchRecommendTopic(current: String, type: TallaDorSuggestEvent.TopicType) {
        eventLogger.logAnalyticEvent(TallaDorSuggestEvent(TallaDorSuggestEvent.TopicAction.Click, type,
            TallaDorSuggestEvent.toLiveType(selectedMode.value ?: PushStreamMode.SoundMode)))
        liveRepository.fetchRecommendTopics()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { TopicsErrorLogger(it); events.value = Event.Toast(app.getLocalizedString("toast_errortryagain")) }, onSuccess = { page ->
                val topics = page.data.filter { it != current }
                if (topics.isNotEmpty()) topicText.value = topics.random()
            })
            .addTo(disposables)
    }

    /** Saving a topic while live; tells the editor once, so it can close. */
    class TopicSaved {
        /**
         * getAndSet runs the listener only for the first caller, even if the same TopicSaved is
         * delivered to an observer again.
         */
        private val handled = java.util.concurrent.atomic.AtomicBoolean(false)
        fun attachDismissListener(onDismiss: () -> Unit) { if (!handled.getAndSet(true)) onDismiss() }
    }

    val topicInput = MutableLiveData("")
    private val topicSavedEvents = MutableLiveData<TopicSaved>()
    val topicSaved: LiveData<TopicSaved> get() = topicSavedEvents

    fun logTopicEvent(action: TallaDorSuggestEvent.TopicAction, type: TallaDorSuggestEvent.TopicType) {
        // The mode comes from the live on air, not from the settings selection.
        val mode = if (liveDto.value?.isVideoMode == true) PushStreamMode.VideoMode else PushStreamMode.SoundMode
        eventLogger.logAnalyticEvent(TallaDorSuggestEvent(action, type, TallaDorSuggestEvent.toLiveType(mode)))
    }

    /**
     * Works like fetchRecommendTopic, but writes topicInput and shows the parsed error in the
     * toast.
     */
    fun recommendTopic(current: String, type: TallaDorSuggestEvent.TopicType) {
        logTopicEvent(TallaDorSuggestEvent.TopicAction.Click, type)
        liveRepository.fetchRecommendTopics()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { TopicsErrorLogger(it); events.value = Event.Toast(messageOf(it)) }, onSuccess = { page ->
                val topics = page.data.filter { it != current }
                if (topics.isNotEmpty()) topicInput.value = topics.random()
            })
            .addTo(disposables)
    }

    /** Changes the topic of the live on air. */
    fun saveTopic(topic: String) {
        // With no live nothing is sent. On success, a new TopicSaved is posted so each save is
        // handled once.
        val live = liveDto.value ?: return
        liveRepository.updateTopic(live.id, topic)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { events.value = Event.Toast(messageOf(it)) }, onSuccess = {
                liveDto.value = it
                topicSavedEvents.value = TopicSaved()
            })
            .addTo(roomDisposables)
    }

    /** The field was emptied; the field's own text is what gets saved, so the topic input is left as it is. */
    fun onTopicCleared() = Unit

    fun showDialog(config: GeneralAnnouncementDialogFragment.Companion.Config) {
        events.value = Event.Announcement(config)
    }

    /**
     * The client is kept so that flipCamera and mediaClient can reach it.
     */
    fun openCamera(): MediaClient = pushStreamManager.createPreview().also { cameraClient = it }
    fun mediaClient(): MediaClient? = cameraClient
    fun pausePreview() = pushStreamManager.pausePreview()
    fun resumePreview() = pushStreamManager.resumePreview()
    fun startPreview() = pushStreamManager.resumePreview()

    /** Goes live with the settings chosen here and the sticker, card frame and wishlist kept for the streamer. */
    fun createLive(builder: CreateLiveConfig.Builder) {
        // Clearing ended lets updateLiveStatus end this new live.
        ended = false
        events.value = Event.Loading(false)
        // A wishlist with no items becomes null instead of an empty list.
        builder.stickerId(settingRepository.getLiveId())
            .stickerContent(settingRepository.getContent())
            .stickerPosition(settingRepository.getPosition())
            .cardFrameId(settingRepository.getFrameId())
            .wishlistGifts(settingRepository.getWishlist().map { it.item }.ifEmpty { null })
        val state = viewState.value
        // Recover asks the server to resume the old live first, then starts the stream with the
        // settings and the server's reply. A failure takes the same path as a stream failure.
        if (state is PushViewState.Recover) liveRepository.resumeStream(state.liveDto.id)
            .subscribeBy(onError = { e -> onStreamEvent(StreamEvent.Fail(e)) }, onSuccess = { pushStreamManager.startLive(builder.build(), it) })
            .addTo(disposables)
        else pushStreamManager.createLive(builder.build())
    }

    /**
     * After handling an event of any kind, the method hands it to the user repository, so my
     * stream state follows every event.
     */
    private fun onStreamEvent(event: StreamEvent) {
        when (event) {
            is StreamEvent.StreamConnected -> { streamState.value = "connected"; networkWeak.value = false }
            is StreamEvent.Retrying -> { streamState.value = "retrying"; networkWeak.value = true }
            is StreamEvent.StreamPublished -> onPublished(event.liveDto)
            is StreamEvent.LatestLiveDto -> onLiveUpdated(event.liveDto)
            is StreamEvent.Fail -> {
                events.value = Event.Loading(true)
                // Outside Interaction, for example while going live from the settings, the stream
                // is stopped. Once on air, a failure only shows its message.
                if (viewState.value !is PushViewState.Interaction) pushStreamManager.stopStreaming()
                events.value = Event.Failure(FailureReason.WithMessage(messageOf(event.throwable)))
            }
            is StreamEvent.EndStreamSuccessfully -> {
                // Clearing roomDisposables stops the tick timer and the room's pending requests.
                // take(1) checks only the current config: a djConfig makes the VIP prompt appear.
                onLiveUpdated(event.liveDto)
                roomDisposables.clear()
                configRepository.observeConfig().take(1).subscribeBy(onError = {}, onNext = { config ->
                    if (config.djConfig != null) showVipEvent.postValue(OneShot(true))
                }).addTo(disposables)
                viewState.value = PushViewState.End
            }
            is StreamEvent.ForceToEndStream -> {
                // Setting ended keeps a later updateLiveStatus(1) from deleting the live again.
                // The view state is left alone; screens react to liveEnded.
                ended = true
                onLiveUpdated(event.liveDto)
                roomDisposables.clear()
                pushStreamManager.stopStreaming()
                liveEnded.onNext(Unit)
            }
        }
        userRepository.updateMyStreamState(null, event)
    }

    /**
     * On the first publish liveDto is still null, so onLiveUpdated sets the vote info, fetches the
     * leaderboard and skips comments. Comments are fetched here after the welcome notice is in
     * place, so the notice is kept.
     */
    private fun onPublished(live: LiveDto) {
        onLiveUpdated(live)
        streamer.value = live.streamer
        liveStarted.value = live
        viewState.value = PushViewState.Interaction
        events.value = Event.Loading(true)
        messages.value = listOf(LiveMessage.Notice("welcome", "live_room_welcome_host"))
        refreshComments(live.id)
        userApi.getUserAnnouncement(live.streamer.id)
            .subscribeBy(onError = { contentResults.onNext(ContentResult.Empty(it)) },
                onSuccess = { contentResults.onNext(ContentResult.Result(it)) })
            .addTo(roomDisposables)
        // Ticks every second on the main thread. Because it sits in roomDisposables, it stops when
        // the live ends.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { tick(live) }
            .addTo(roomDisposables)
    }

    /**
     * giftEffects gets every update. Red envelope info is emitted on every update that has it, but
     * the countdown changes only when the info differs. The leaderboard is fetched on the first
     * update or when revenuePoint changes, for example from 100 to 150.
     */
    private fun onLiveUpdated(live: LiveDto) {
        val old = liveDto.value
        liveDto.value = live
        giftEffects.onNext(live)
        if (old == null || old.voteInfo != live.voteInfo) voteInfo.value = live.voteInfo
        live.redEnvelopeInfo?.let { redEnvelopeMessages.onNext(it) }
        if (old?.redEnvelopeInfo != live.redEnvelopeInfo) redEnvelopeCountdown.value = live.redEnvelopeInfo
        if (old == null || old.revenuePoint != live.revenuePoint) refreshLeaderboard(live.id)
        if (old != null && viewState.value is PushViewState.Interaction) refreshComments(live.id)
    }

    /** The seconds on air against the time limit; once the limit is reached the streamer is told, once. */
    private fun tick(live: LiveDto) {
        // A limit of zero or less turns the countdown off. Example: a live created 90,500 ms ago
        // gives 90 seconds, so with a 3600 limit the countdown reads (90, 3600), and
        // timeLimitReached fires once at 3600.
        if (maxStreamingTimeInSec <= 0) return
        val seconds = (System.currentTimeMillis() - live.createdAt.time) / 1000
        countdown.value = seconds to maxStreamingTimeInSec
        if (seconds >= maxStreamingTimeInSec && !timeLimitNotified) {
            timeLimitNotified = true
            timeLimitReached.onNext(Unit)
        }
    }

    /**
     * Notices such as the welcome stay first. All comments are replaced by the server history,
     * sorted oldest first. On an error the list is left unchanged.
     */
    private fun refreshComments(liveId: String) {
        liveRepository.fetchHistoryComments(liveId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { comments ->
                val notices = messages.value.orEmpty().filterIsInstance<LiveMessage.Notice>()
                messages.value = notices + comments.sortedBy { it.createdAt }.map { LiveMessage.Comment(it) }
            })
            .addTo(roomDisposables)
    }

    private fun refreshLeaderboard(liveId: String) {
        // An empty page asks for the first page only, and only the users of its rows are kept.
        liveRepository.fetchLeaderBoards(liveId, com.privolor.waveradio.util.data.Page.empty())
            .subscribeBy(onError = {}, onSuccess = { page -> leaderboard.onNext(page.data.map { it.user }) })
            .addTo(roomDisposables)
    }

    private fun messageOf(e: Throwable): String {
        // An error that cannot be parsed, or a code with an empty key, falls back to the generic
        // retry message.
        val key = errorParser.parse(e)?.code?.toastI18n?.ifEmpty { null } ?: "toast_errortryagain"
        return app.getLocalizedString(key)
    }

    // The room
    fun liveDto(): LiveData<LiveDto> = liveDto
    fun liveStarted(): LiveData<LiveDto> = liveStarted
    fun liveEnded(): Observable<Unit> = liveEnded
    fun streamer(): LiveData<UserDto> = streamer
    fun setStreamer(user: UserDto) { streamer.value = user }
    fun streamState(): LiveData<String> = streamState
    fun networkWeak(): LiveData<Boolean> = networkWeak
    fun messages(): LiveData<List<LiveMessage>> = messages
    fun leaderboard(): Observable<List<UserDto>> = leaderboard
    fun contentResults(): Observable<ContentResult> = contentResults
    fun bulletMessages(): Observable<Message.BulletMessage> = bulletMessages
    fun giftEffects(): Observable<LiveDto> = giftEffects
    fun legacyGifts(): io.reactivex.rxjava3.subjects.PublishSubject<Message.LegacyGift> = legacyGifts
    fun mentionUser(): Observable<UserDto> = mentionUser
    fun mention(user: UserDto) = mentionUser.onNext(user)
    /**
     * Returns the value it had before and then sets it, so the first call gives false and every
     * later call gives true.
     */
    fun isPrivateHintShown() = privateHintShown.also { privateHintShown = true }
    fun onPause() = pushStreamManager.pausePreview()
    fun onResume() = pushStreamManager.resumePreview()

    /**
     * After a successful post the whole history is fetched again. Errors use postValue because no
     * thread switch is made here.
     */
    fun sendMessage(text: String, mentioned: UserDto?) {
        val live = liveDto.value ?: return
        liveRepository.postComment(live, text, mentioned)
            .subscribeBy(onError = { events.postValue(Event.Toast(messageOf(it))) }, onSuccess = { refreshComments(live.id) })
            .addTo(roomDisposables)
    }

    fun isMuted(): LiveData<Boolean> = isMuted
    fun isMonitorOn(): LiveData<Boolean> = isMonitorOn
    fun isBeautyOn(): LiveData<Boolean> = isBeautyOn

    fun setMuted(muted: Boolean) { isMuted.value = muted }

    /** Applies the microphone state to the stream on air and tells the server. */
    fun onMuteChanged() {
        // A null value counts as not muted. In the Agora group-call mode the Agora mute is used;
        // otherwise the other stream's mute.
        val muted = isMuted.value ?: false
        val live = liveDto.value ?: return
        if (live.liveMode == Mode.AgoraOnline) pushStreamManager.switchMuteAgora(muted) else pushStreamManager.switchMuteWansu(muted)
        liveRepository.setMute(muted, live).subscribeBy(onError = {}, onSuccess = { liveDto.value = it }).addTo(roomDisposables)
    }

    fun toggleMonitor() {
        // A null value counts as off, so the first call turns the monitor on.
        val on = isMonitorOn.value != true
        pushStreamManager.setLoopback(on)
        isMonitorOn.value = on
    }

    fun setCamera(enabled: Boolean, notify: Boolean) {
        val live = liveDto.value ?: return
        // Audio is enabled in every case. enabled reaches only the server, and only when notify is
        // true.
        pushStreamManager.setAudioEnabled(true)
        if (notify) liveRepository.toggleCamera(enabled, live.id).subscribeBy(onError = {}).addTo(roomDisposables)
    }

    fun flipCamera() { cameraClient?.switchCamera() }

    // The time limit
    fun countdown(): LiveData<Pair<Long, Long>> = countdown
    fun timeLimitReached(): Observable<Unit> = timeLimitReached
    fun extendResult(): LiveData<StreamResult> = extendResult
    /**
     * Resetting the flag lets tick announce the new limit once more.
     */
    fun setMaxStreamingTime(seconds: Long) { maxStreamingTimeInSec = seconds; timeLimitNotified = false }

    /**
     * The error keeps the i18n key itself rather than localised text, unlike messageOf.
     */
    fun extendLiveTime() {
        val live = liveDto.value ?: return
        liveRepository.postExtendStreamingTime(live.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { extendResult.value = StreamResult.Error(errorParser.parse(it)?.code?.toastI18n?.ifEmpty { null } ?: "toast_errortryagain") },
                onSuccess = { extendResult.value = StreamResult.Success(it) })
            .addTo(roomDisposables)
    }

    // The group call
    fun groupCallMode(): Observable<Mode> = Observable.create { emitter ->
        val subscription = pushStreamManager.observeModeSubject().subscribe(emitter::onNext)
        emitter.setCancellable(subscription::dispose)
    }

    fun groupCallLive(): LiveData<LiveDto> = liveDto
    fun seatUser(): LiveData<UserDto> = seatUser

    /** Opens the group call; the server refuses when the streamer has to pay for it first. */
    fun toggleGroupCall(): Single<LiveDto> = groupCall(Mode.AgoraOnline)

    fun stopGroupCall(): Single<LiveDto> = groupCall(Mode.AgoraOffline)

    /**
     * With no live this returns an error. The result is cold, so nothing is sent until a caller
     * subscribes.
     */
    private fun groupCall(mode: Mode): Single<LiveDto> {
        val live = liveDto.value ?: return Single.error(IllegalStateException("not on air"))
        return liveRepository.setGroupCallState(live.id, mode).toV3().doOnSuccess(::onGroupCallChanged)
    }

    /**
     * postValue is used because this runs in the repository callback's thread. Online joins the
     * Agora channel as the streamer, falling back to the live's own streamer; any other mode
     * restarts the normal stream.
     */
    private fun onGroupCallChanged(live: LiveDto) {
        liveDto.postValue(live)
        val me = streamer.value ?: live.streamer
        if (live.liveMode == Mode.AgoraOnline) pushStreamManager.joinChannel(live, me) else pushStreamManager.restartStream(live)
    }

    /**
     * When timeUp is true, only the live is stored; the channel is not joined and the stream is
     * not restarted.
     */
    fun payToUseSofa(timeUp: Boolean): io.reactivex.Single<LiveDto> {
        val live = liveDto.value ?: return io.reactivex.Single.error(IllegalStateException("not on air"))
        return liveRepository.setGroupCallStatePayToUse(live.id).doOnSuccess { if (timeUp) liveDto.postValue(it) else onGroupCallChanged(it) }
    }

    fun handleSofaTimeUp(): io.reactivex.Single<Unit> {
        // With no live, this completes with Unit and nothing is sent.
        val live = liveDto.value ?: return io.reactivex.Single.just(Unit)
        return liveRepository.setGroupCallState(live.id, Mode.AgoraOffline).doOnSuccess(::onGroupCallChanged).map { }
    }

    fun setMicMuted(userId: String, mute: Boolean) {
        val live = liveDto.value ?: return
        liveRepository.setGroupcallMute(mute, live, userId).subscribeBy(onError = {}, onSuccess = { liveDto.postValue(it) }).addTo(roomDisposables)
    }

    fun removeSeat(userId: String) {
        val live = liveDto.value ?: return
        // Leaving returns no live, so the live is fetched again afterwards to refresh the seats.
        liveRepository.leaveGroupCall(live, userId).andThen(liveRepository.fetchLive(live.id))
            .subscribeBy(onError = {}, onSuccess = { liveDto.postValue(it) }).addTo(roomDisposables)
    }

    // Votes and red envelopes
    fun voteInfo(): LiveData<Message.VoteInfo?> = voteInfo
    /**
     * Replaces the vote info directly from a room message, without the comparison in
     * onLiveUpdated.
     */
    fun postVoteMessage(info: Message.VoteInfo) { voteInfo.value = info }
    fun redEnvelopeMessages(): Observable<Message.RedEnvelope.Info> = redEnvelopeMessages
    fun redEnvelopeCountdown(): LiveData<Message.RedEnvelope.Info?> = redEnvelopeCountdown

    // The sticker and the background
    fun stickers(): List<StickerDto> = settingRepository.getLiveConfig()?.stickers.orEmpty()

    /**
     * Disposing the returned stream unsubscribes from the repository's content stream.
     */
    fun stickerContent(): Observable<String> = Observable.create { emitter ->
        val subscription = settingRepository.contentStream().subscribe(emitter::onNext)
        emitter.setCancellable(subscription::dispose)
    }

    fun updateStickerContent(content: String) {
        val live = liveDto.value ?: return
        // With no live nothing is sent. The sticker id is read from the setting repository's
        // getLiveId.
        settingRepository.sendStickerComment(live.id, settingRepository.getLiveId(), content)
            .subscribeBy(onError = { events.postValue(Event.Toast(messageOf(it))) }).addTo(roomDisposables)
    }

    /** Sends the sticker again with the position it was dragged to. */
    fun saveStickerPosition() = updateStickerContent(settingRepository.getContent())

    fun getLocalBgImage(): String? = localBgImage
    fun setLocalBgImage(url: String) { localBgImage = url }

    fun saveBackground(url: String = ""): io.reactivex.Single<LiveDto> {
        val live = liveDto.value ?: return io.reactivex.Single.error(IllegalStateException("not on air"))
        // An empty url skips the upload and sends the empty value to the server. Any other value
        // is parsed as a Uri, uploaded, and the uploaded file's url is sent.
        val uploaded = if (url.isEmpty()) io.reactivex.Single.just(url) else userRepository.uploadFile(android.net.Uri.parse(url)).map { it.url.toString() }
        return uploaded.flatMap { liveRepository.updateBackground(live.id, it) }.doOnSuccess { liveDto.postValue(it) }
    }

    // After the live
    fun showVipEvent(): LiveData<OneShot<Boolean>> = showVipEvent

    fun vipConfig(): io.reactivex.Observable<VipConfig> =
        configRepository.observeConfig().take(1).filter { it.djConfig != null }.map(DjConfigSelector)

    /**
     * Room work is disposed first, then the lasting subscriptions, and then the manager is
     * destroyed.
     */
    override fun onCleared() {
        roomDisposables.dispose()
        disposables.dispose()
        pushStreamManager.destroy()
        super.onCleared()
    }

    /**
     * Turns an RxJava 2 Single into an RxJava 3 one. Disposing the new one disposes the old
     * subscription.
     */
    private fun <T : Any> io.reactivex.Single<T>.toV3(): Single<T> = Single.create { emitter ->
        val subscription = subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(subscription::dispose)
    }
}
