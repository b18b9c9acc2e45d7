package app.live

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import admin.AdminActions
import app.accountlogin.DisposableViewModel
import app.analytics2.FirebaseEventLogger
import app.bindingadapters.Event
import app.chat.BagItemAction
import app.chat.MicEvent
import app.login.UserRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.gift.GiftRepository
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.redenveolope.RedEnvelopeRepository
import com.privolor.waveradio.dto.LiveDiscountGiftInfo
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.groupcall.GroupCallSeat
import com.privolor.waveradio.dto.groupcall.ListenerState
import com.privolor.waveradio.dto.groupcall.LiveGroupCallManager
import com.privolor.waveradio.util.data.Page
import com.privolor.waveradio.dto.pubnub.LiveComment
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlin.coroutines.CoroutineContext
import recommend.lives.RecommendLivesItem

/**
 * The state of one room a listener is in: the live, whether it plays, has ended or the listener
 * was kicked, the listener's mic seat, and what the listener sends to it (comments, likes). The
 * server's answers move these states; the room's screen observes them.
 */
class PullStreamViewModel(
    private val application: Application,
    private val liveRepository: LiveRepository,
    private val userRepository: UserRepository,
    private val adminActions: AdminActions,
    private val domainExceptionParser: DomainExceptionParser,
    private val coroutineContext: CoroutineContext,
    private val preferenceStorage: PreferenceStorage,
    private val configRepository: ConfigRepository,
    private val eventLogger: FirebaseEventLogger,
    private val keepViewPresenter: LiveKeepViewPresenter,
    private val giftApi: GiftRepository,
    private val redEnvelopeRepository: RedEnvelopeRepository,
) : DisposableViewModel() {

    sealed class StreamState {
        object LoadingState : StreamState()
        object PlayingState : StreamState()
        object EndedState : StreamState()
        object KickedState : StreamState()
        object MinimizedState : StreamState()
    }

    /** A short hint shown over the room; [text] is its i18n key. */
    class LiveHint(private val key: String) {
        fun text() = key
    }

    /** Whether the gift panel's tabs have been loaded for this room. */
    class GiftDialogState {
        var isLoaded = false
    }

    val liveDtoLiveData = MutableLiveData<LiveDto>()
    val streamState = MutableLiveData<StreamState>()
    val timer10Min = MutableLiveData<StreamState>()
    val invisible = MutableLiveData(false)
    val liveHint = MutableLiveData<LiveHint>()
    val discountGiftLiveData = MutableLiveData<Event<LiveDiscountGiftInfo>>()
    val speakerLiveData = MutableLiveData<UserDto>()
    val giftDialogEvent = MutableLiveData<Event<LiveDto>>()
    val comments = MutableLiveData<List<LiveComment>>()
    val micEvent = MutableLiveData<MicEvent>()

    private val giftDialogState = GiftDialogState()
    private var subscription: Disposable? = null
    private var currentSeat: GroupCallSeat? = null
    /** Whether the keep-view loop runs for this room (it runs for one room at a time). */
    private var keepingView = false

    /** The listener's mic seat: the queue, the call and its toasts. Made once the listener asks for a seat or has one. */
    private val groupCallManagerLazy = lazy {
        LiveGroupCallManager(application, liveRepository).also { manager ->
            addDisposableLazy {
                manager.toastSubject.subscribe { if (it is ListenerState.ListenerOffline && !it.isBySelf) liveHint.value = LiveHint("toast_errortryagain") }
            }
        }
    }
    private val groupCallManager by groupCallManagerLazy

    init {
        // The room's state as the keep-view loop reads it every few seconds: seats, votes, envelopes, the sticker;
        // the loop stops once the live is over.
        addDisposableLazy {
            keepViewPresenter.events.subscribe { event ->
                if (event is LiveKeepViewPresenter.LiveEvent2.KeepView && event.liveDto.id == liveDtoLiveData.value?.id) onLiveUpdated(event.liveDto)
                if (event is LiveKeepViewPresenter.LiveEvent2.StopEvent && keepingView) StateResetter(this)(Unit)
            }
        }
    }

    fun getGiftDialogState() = giftDialogState

    fun getSubscriptionDisposable(): Disposable? = subscription

    fun getLiveEndUser(): LiveData<UserDto> = MutableLiveData<UserDto>().also { user ->
        liveDtoLiveData.value?.let { user.value = it.streamer }
    }

    /** Enters [liveDto]: the room plays once the server lets the listener in, or shows its end. */
    fun startPullStream(liveDto: LiveDto) {
        liveDtoLiveData.value = liveDto
        streamState.value = StreamState.LoadingState
        subscription?.dispose()
        subscription = liveRepository.enterStream(liveDto.id).subscribeBy(
            onSuccess = { entered ->
                onLiveUpdated(entered.liveDto)
                streamState.value = StreamState.PlayingState
                keepViewPresenter.startKeepView(entered.liveDto)
                keepingView = true
                loadComments()
                entered.liveDto.discountInfo?.gift?.let(::loadDiscountGift)
            },
            onError = { error ->
                streamState.value = when (domainExceptionParser.parse(error)?.code) {
                    WaveDomainErrorCode.UserIsBlocked -> StreamState.KickedState
                    else -> StreamState.EndedState
                }
            }
        ).also { addDisposableLazy { it } }
    }

    private fun onLiveUpdated(live: LiveDto) {
        liveDtoLiveData.value = live
        userRepository.currentUserOrRefresh()?.let(SeatUserMatcher(live, this))
        if (groupCallManagerLazy.isInitialized()) groupCallManager.updateGroupcallState(live)
    }

    /** The discount pop-up of a live whose discount applies to one of the gift panel's tabs. */
    private fun loadDiscountGift(info: LiveDiscountGiftInfo) {
        val live = liveDtoLiveData.value ?: return
        addDisposableLazy {
            liveRepository.fetchLiveGiftTabs(live.id, userRepository.currentUserOrRefresh()?.id.orEmpty())
                .filter(DiscountTabMatcher(info))
                .subscribe(GiftInfoPoster(this, info), GiftErrorLogger())
        }
    }

    fun stopPullStream() {
        keepingView = false
        keepViewPresenter.cancelKeepView()
        liveDtoLiveData.value?.let { keepViewPresenter.leaveStream(it) }
    }

    fun unsubscribePubNub() {
        subscription?.dispose()
        subscription = null
    }

    fun setStreamState(error: LiveKeepViewPresenter.StreamError) {
        stopPullStream()
        streamState.value = StreamState.EndedState
    }

    /** In a room that only lets in listeners who sent a gift, one who sent none has to leave. */
    fun handleNoSentGift() {
        stopPullStream()
        streamState.value = StreamState.KickedState
    }

    fun sendChatMessage(content: String, mentionedUser: UserDto?) {
        val live = liveDtoLiveData.value ?: return
        addDisposableLazy {
            liveRepository.postComment(live, content, mentionedUser).subscribeBy(
                onError = { liveHint.value = LiveHint("toast_errortryagain") },
                onSuccess = { loadComments() }
            )
        }
    }

    /** The room's latest comments as the server keeps them. */
    fun loadComments() {
        val live = liveDtoLiveData.value ?: return
        addDisposableLazy {
            liveRepository.fetchHistoryComments(live.id).subscribeBy(onError = HistoryErrorLogger(), onSuccess = { comments.value = it })
        }
    }

    fun sendLike() {
        val live = liveDtoLiveData.value ?: return
        addDisposableLazy { liveRepository.postLike(live.id).onErrorComplete().subscribe() }
    }

    /** Asks the room to open the gift panel for [dto]. */
    fun getGiftDialog(dto: LiveDto) {
        giftDialogEvent.value = Event(dto)
    }

    fun requestLiveRecommend() = loadRecommendedLives()

    private val recommendLives = MutableLiveData<List<RecommendLivesItem>>()

    fun getRecommendLives(): LiveData<List<RecommendLivesItem>> = recommendLives

    /** Up to four lives on air to go to once this one is over: the server's recommendation, then the newest free ones. */
    fun loadRecommendedLives() {
        val current = liveDtoLiveData.value ?: return
        addDisposableLazy {
            liveRepository.fetchRecommendLiveRoom()
                .map { listOf(it.live).filter { live -> live.id != current.id } }
                .onErrorReturnItem(emptyList())
                .flatMap { recommended ->
                    liveRepository.fetchLives(null, Page.empty(), LiveRepository.LiveSortOrder.LatestFirst, false, current.isVideoMode)
                        .flatMap(NewestLiveFilter(recommended, current))
                }
                .subscribeBy(
                    onError = { recommendLives.value = emptyList() },
                    onSuccess = { recommendLives.value = it.map(::RecommendLivesItem) }
                )
        }
    }

    fun getCurrentSeat(): GroupCallSeat? = currentSeat

    /** The listener's seat as the live shows it; a change of its mic by the streamer or the listener is a mic event. */
    fun setCurrentSeat(seat: GroupCallSeat?) {
        val before = currentSeat?.micStatus
        currentSeat = seat
        val now = seat?.micStatus
        if (before != null && now != null && now != before) micEvent.value = when (now) {
            BagItemAction.OPEN -> MicEvent.OPEN
            BagItemAction.MUTE_BY_USER -> MicEvent.MUTE
            BagItemAction.MUTE_BY_DJ -> MicEvent.MUTE_BY_DJ
            BagItemAction.OPEN_BY_DJ -> MicEvent.OPEN_BY_DJ
        }
    }

    fun currentListenerState(): ListenerState =
        if (groupCallManagerLazy.isInitialized()) groupCallManager.currentListenerState else ListenerState.ListenerInit()

    /** Asks for a mic seat; the listener waits until the streamer accepts. */
    fun requestSeat(liveDto: LiveDto) = groupCallManager.requestJoin(liveDto)

    fun promoteToSpeaker(liveDto: LiveDto) = groupCallManager.connect(liveDto)

    fun disconnectAgora(liveDto: LiveDto, resumeRtmp: Boolean, bySelf: Boolean) = groupCallManager.disconnect(liveDto, resumeRtmp, bySelf)

    override fun onCleared() {
        stopPullStream()
        if (groupCallManagerLazy.isInitialized()) groupCallManager.release()
        super.onCleared()
    }
}
