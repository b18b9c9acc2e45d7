/*
 * Keeps the chat message list for a live room: it subscribes to a per-live pub/sub channel, turns
 * received messages into list items, appends them to a synchronized in-memory list and republishes
 * copies of that list through Rx subjects. switchLive subscribes (throttled to one call per
 * second), publishLatestLive resubscribes when msgProviderV2 changes after the first value,
 * triggerUnsubscribe tears down the current channel, and release ends everything. List changes
 * flow through appendMessage and publishMessageList into delayedMessageSubject, whose snapshots
 * getMessageStream emits at least 200 ms apart on the main thread, while non-list events go out
 * through getMessageEvents. Timers add follow, share and promotion prompts, and gift updates are
 * batched for two seconds before comment cards are rewritten.
 */
package app.liveroom

import android.content.Context
import app.Environment
import app.analytics2.FirebaseEventLogger
import app.analytics2.LiveRoomActionEvent
import app.display.model.GiftRepository
import logging.Logger
import app.login.UserRepository
import app.pubsub.PubSubSubscriber
import com.privolor.waveradio.R
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.live.LiveRepository
import com.privolor.waveradio.api.user.UserApi
import com.privolor.waveradio.dto.FollowRequestType
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.collections.gift.GiftIconType
import com.privolor.waveradio.dto.gift.GiftMessage
import com.privolor.waveradio.dto.message.pubsub.PubSubType
import com.privolor.waveradio.live.view.message.ButtonMessageDelegate.ButtonAction
import com.privolor.waveradio.live.view.message.LiveMessageItem
import com.privolor.waveradio.live.pushstream.pushsetting.v3
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import java.time.Instant
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Built per room with a streamType; 1 is treated as the host and 2 gates the follow and share
 * prompts, and the application context must be a WaveApplication or the casts below throw.
 */
class IndexedPreferenceStorage(
    application: Context,
    private val streamType: Int, private val preferenceStorage: PreferenceStorage
) :
    KoinComponent {

    /**
     * Set only by switchLive; supplies the streamer id for new items, and every timer prompt is
     * skipped while it is null.
     */
    private var currentLive: LiveDto? = null

    private val disposables = CompositeDisposable()
    /**
     * The active pub/sub subscriber; replaced on each subscribeMessageService and set to null by
     * unsubscribe and release.
     */
    private var subscription: PubSubSubscriber? = null
    private val appContext: Context = application
    private val userSession: UserRepository = (application as WaveApplication).appScope.get()
    private val messageResources: GiftRepository = (application as WaveApplication).appScope.get()
    private val userApi: UserApi by inject()
    private val liveApi: LiveRepository by inject()
    private val latestLiveSubject: PublishSubject<LiveDto> = PublishSubject.create<LiveDto>()
    private val subscribeSubject: PublishSubject<LiveDto> = PublishSubject.create<LiveDto>()
    private val unsubscribeSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Single calls are synchronized by the wrapper, but compound steps (search then remove, trim,
     * batch rewrite) lock on this list object itself so they are not interleaved.
     */
    private val messageList = Collections.synchronizedList(mutableListOf<LiveMessageItem<*>>())
    /**
     * A BehaviorSubject, so each new subscriber to getMessageStream first receives the latest
     * snapshot.
     */
    private val delayedMessageSubject = BehaviorSubject.create<List<LiveMessageItem<*>>>()
    /**
     * Only follow and share dismissals push here, bypassing the 200 ms pacing; exposed as
     * messageListObservable.
     */
    private val messageListSubject: PublishSubject<List<LiveMessageItem<*>>> =
        PublishSubject.create<List<LiveMessageItem<*>>>()
    /**
     * Serialized because onNext is called from the pub/sub callback and from other threads, and
     * subjects require calls one at a time.
     */
    private val messageEventSubject: Subject<Message> = PublishSubject.create<Message>().toSerialized()
    private var shareRequestSubscription: Disposable? = null
    private var liveStateSubscription: Disposable? = null

    val messageListObservable: Observable<List<LiveMessageItem<*>>> = messageListSubject
    private var resultsSubscription: Disposable? = null
    /**
     * concatMap waits for each delayed item before starting the next, so three snapshots pushed
     * together come out at about 200, 400 and 600 ms.
     */
    private val delayedMessageList = delayedMessageSubject.concatMap {
        Observable.just(it).delay(200, TimeUnit.MILLISECONDS)
    }.observeOn(AndroidSchedulers.mainThread())

    /**
     * Gift ids queued by addGiftUpdate and consumed in two-second batches by applyGiftUpdates.
     */
    private val giftUpdateSubject = PublishSubject.create<CardUpdateEvent>()

    init {
        // switch provider
        latestLiveSubject.distinctUntilChanged { old, new ->
            old.msgProviderV2 == new.msgProviderV2
        }.skip(1).subscribe { liveDto ->
            Logger.debug("Stream Flow> switchProviderSubject ${currentLive?.title}")
            // The comparer checks against the last value let through, and skip(1) drops the first
            // one, so providers A, A, B trigger only one resubscribe, on B; the old channel is
            // left first so two do not deliver at once.
            subscription?.unsubscribeCurrent()
            subscribeMessageService(liveDto)
        }.addTo(disposables)

        // subscribe to message
        subscribeSubject.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { liveDto ->
                Logger.debug("subscribeSubject ${liveDto?.title}")
                // throttleFirst drops a second switchLive within one second, although switchLive
                // has already updated currentLive for it.
                subscribeMessageService(liveDto)
            }.addTo(disposables)

        // Clears the list before leaving the channel so the UI empties even if unsubscribing takes
        // time; a second call within one second is dropped.
        unsubscribeSubject.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                Logger.debug("unsubscribeSubject ${currentLive?.title}")
                clearMessageList()
                disposeRequestSubscriptions()

                // unsubscribe last known live
                subscription?.unsubscribeCurrent()
                // Nulled so the next resubscribe or release does not unsubscribe this subscriber
                // again.
                subscription = null
            }.addTo(disposables)

        (application as WaveApplication).iapPromotionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Logger.error("iapPromotionSubject error ${it.localizedMessage}")
            }, onNext = {
                appendMessage(Message.Promotions(action = ButtonAction.IAP))
            }).addTo(disposables)
    
        // buffer emits every two seconds even when idle; empty batches are filtered out, and the
        // rewrite runs on the io scheduler under the list lock.
        giftUpdateSubject
            .buffer(2000, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .observeOn(Schedulers.io())
            .subscribe {
                applyGiftUpdates(it)
            }.addTo(disposables)
    }

    private fun clearMessageList() {
        messageList.clear()
        // Pushes the empty snapshot through the paced stream so observers see the cleared state.
        delayedMessageSubject.onNext(messageList.toList())
    }

    private fun createSubscription(liveDto: LiveDto, userDto: UserDto): PubSubSubscriber {
        return PubSubSubscriber(
            PubSubType.Live(liveDto.id), userDto.id
        )
    }

    /**
     * The snapshot is copied inside the lock, so it never reflects a half-finished trim; for
     * example 501 items become the newest 150.
     */
    private fun publishMessageList() {
        synchronized(messageList) {
            // keep only the latest 150 messages once the list grows past 500
            if (messageList.size > 500) {
                val eightyPercentLastItems = messageList.takeLast(150)
                messageList.clear()
                messageList.addAll(eightyPercentLastItems)
            }
            delayedMessageSubject.onNext(messageList.toList())
        }
    }

    private var followStateSubscription: Disposable? = null
    private var followRequestSubscription: Disposable? = null

    /**
     * Removes only the first follow-request item; if none is present it returns before disposing
     * anything or publishing.
     */
    private fun updateFollowState(state: UserDto.FollowState) {
        synchronized(messageList) {
            val index = messageList.indexOfFirst {
                it is LiveMessageItem.FollowRequestItem
            }
            if (index == -1) return
            messageList.removeAt(index)
        }
        followStateSubscription?.dispose()

        // Published on the unpaced subject, so the removal appears immediately.
        messageListSubject.onNext(messageList.toList())
    }

    /**
     * Recording the current epoch second in lastFreeGiftTs makes startShareRequestTimer skip its
     * prompt for the next 86400 seconds; nothing is written when no share item is found.
     */
    private fun dismissShareRequest() {
        synchronized(messageList) {
            val index = messageList.indexOfFirst {
                it is LiveMessageItem.ShareRequestItem
            }
            if (index == -1) return
            messageList.removeAt(index)
        }
        liveStateSubscription?.dispose()
        messageListSubject.onNext(messageList.toList())
        preferenceStorage.lastFreeGiftTs = Instant.now().epochSecond
    }

    /**
     * The share and results references are nulled, which lets startShareRequestTimer arm a new
     * timer; the follow references are only disposed.
     */
    private fun disposeRequestSubscriptions() {
        followRequestSubscription?.dispose()
        followStateSubscription?.dispose()
        shareRequestSubscription?.dispose()
        shareRequestSubscription = null
        liveStateSubscription?.dispose()
        resultsSubscription?.dispose()
        resultsSubscription = null
    }

    /**
     * Without a logged-in user nothing is subscribed and subscription keeps its previous value.
     */
    private fun subscribeMessageService(liveDto: LiveDto) {
        val userDto = userSession.getCurrentUser()
        if (userDto == null) return
        Logger.debug("subscribeMessageService ${liveDto.title}")
        // The callback passed to fetchToken feeds the resulting stream into subscribeToResults.
        subscription = createSubscription(liveDto, userDto).apply {
            fetchToken {
                subscribeToResults(it.v3())
            }
        }
    }

    /**
     * Only ReceivedMessage events are handled; each message type goes to the list, to
     * getMessageEvents, or to both.
     */
    private fun subscribeToResults(results: Observable<PubSubClient.Event>) {
        resultsSubscription = results.subscribe { result ->
            if (result is PubSubClient.Event.ReceivedMessage) {
                val message = result.message
                Logger.debug("results message $message")

                when (message) {
                    is Message.FollowBy -> {
                        // Follow notices appear only in streamType 1, the host view per
                        // addWelcomeMessage.
                        if (streamType == 1) {
                            appendMessage(message)
                        }
                    }
                    is Message.RedEnvelope,
                    is Message.PetCommentMessage ->
                    {
                        messageEventSubject.onNext(message)
                        appendMessage(message)
                    }
                    is Message.Gift -> {
                        appendMessage(message)
                        messageEventSubject.onNext(message)
                    }
                    is Message.LegacyGift -> {
                        // A legacy gift without combo data is rebuilt as a Message.Gift with its
                        // text dropped; with combo data it skips the list, but both cases still
                        // emit the event and queue a card update.
                        if (message.comboMessage == null) {
                            appendMessage(
                                Message.Gift(
                                    GiftMessage(
                                        displayType = message.giftMessage.displayType,
                                        giftId = message.giftMessage.giftId,
                                        expiredTime = message.giftMessage.expiredTime,
                                        comboCount = message.giftMessage.comboCount,
                                        message = null,
                                        sender = message.giftMessage.sender,
                                        receiver = message.giftMessage.receiver,
                                        prefixImageUrl = message.giftMessage.prefixImageUrl,
                                        suffixImageUrl = message.giftMessage.suffixImageUrl,
                                    ), message.eventGiftMessage,
                                    message.eventRankMessage, message.comboMessage,
                                    message.createTime
                                )
                            )
                        }
                        messageEventSubject.onNext(message)
                        // Queues this gift id so matching comment cards switch to the Show icon in
                        // the next batch.
                        addGiftUpdate(message.giftMessage.giftId)
                    }
                    is Message.GroupCallSpeakInfo ->
                    {
                        messageEventSubject.onNext(message)
                    }
                    is Message.StickerInfoWrapper -> {
                        messageEventSubject.onNext(message)
                    }
                    is Message.VoteInfo -> {
                        messageEventSubject.onNext(message)
                    }
                    is Message.EnterLive -> {
                        appendMessage(message)
                    }
                    is Message.ShareLive -> {
                        appendMessage(message)
                    }
                    is Message.LiveRoomAdmin -> {
                        // only notify the user themselves
                        if (userSession.isCurrentUser(user = message.adminInfo.user)) {
                            messageEventSubject.onNext(message)
                        }
                        appendMessage(message)
                    }
                    is Message.LiveComment -> {

                        Logger.debug("results message ${message.liveComment.message}}")
                        // A dirty comment is shown only to its own author; other users never
                        // receive it in the list.
                        if (message.liveComment.isDirty) {
                            if (message.liveComment.userDto.id == userSession.getCurrentUser()?.id) {
                                appendMessage(message)
                            }
                        } else {
                            appendMessage(message)
                        }

                    }
                    else -> {
                        // Unlisted types go only to the event stream and never appear in chat.
                        messageEventSubject.onNext(message)
                    }
                }
            }
        }
    }

    fun addWelcomeMessage() {
        // streamType 1 gets the host welcome key; any other value gets the guest key.
        val messageKey = if (streamType == 1) "live_room_welcome_host" else "live_room_welcome_guest"
        appendMessage(
            Message.Announcement(
                drawableResId = R.drawable.ic_info_message,
                messageI18nKey = messageKey
            )
        )
    }

    fun addMessage(message: Message) {
        appendMessage(message)
    }

    /**
     * Missing user or live yields an empty id string for myId or streamerId.
     */
    private fun appendMessage(message: Message) {
        val newMessage = LiveMessageItem.create(
            message = message,
            myId = userSession.getCurrentUser()?.id ?: "",
            streamerId = currentLive?.streamer?.id ?: "",
            giftRepository = messageResources
        )
        messageList.add(newMessage)
        // Each append republishes the whole list, which may trim it as well.
        publishMessageList()
    }

    /**
     * Only streamType 2 gets follow prompts, and only when the streamer is not already followed.
     */
    fun startFollowTracking() {
        if (streamType != 2) return
        // follow state is already established, no point in requesting further follow
        if (currentLive?.streamer?.followState != UserDto.FollowState.Following) {
            // flatMap starts all three timers at once, so each request fires request.duration
            // seconds after subscription, independently of the others.
            val followRequestStream = Observable.fromArray(
                FollowRequestType.Type1(), FollowRequestType.Type5(),
                FollowRequestType.Type10()
            ).observeOn(Schedulers.io()).flatMap { request ->
                Observable.timer(request.duration * 1000L, TimeUnit.MILLISECONDS).map {
                    request
                }
            }
            // Positional arguments are onError, onComplete and onNext in that order.
            followRequestSubscription = followRequestStream.subscribeBy({
                Logger.debug(">>> appendFollowRequest error $it")
                it.printStackTrace()
            }, {
                Logger.debug(">>> appendFollowRequest complete")
            }, {
                // A request that fires after currentLive became null adds nothing.
                currentLive?.streamer?.let { streamer ->
                    appendMessage(
                        Message.FollowRequest(
                            streamer, it
                        )
                    )
                }
            })

            // A follow change for this streamer cancels pending requests and removes a prompt
            // already shown.
            followStateSubscription =
                userApi.getFollowStateSubject().v3().subscribe { (streamerId, newFollowState) ->
                    val currentStreamerId = currentLive?.streamer?.id
                    if (currentStreamerId == streamerId) {
                        followRequestSubscription?.dispose()
                        updateFollowState(newFollowState)
                    }
                }
        }
    }

    /**
     * Replaces the contents in place; with update false nothing is emitted until the next append
     * or publish.
     */
    fun setMessages(messages: List<LiveMessageItem<*>>, update: Boolean) {
        messageList.clear()
        messageList.addAll(0, messages)
        if (update) {
            publishMessageList()
        }
    }

    fun addWaveHelperMessage(messageKey: String) {
        appendMessage(
            Message.WaveHelper(messageKey = messageKey)
        )
    }

    /**
     * Paced, main-thread stream; new subscribers start from the latest snapshot.
     */
    fun getMessageStream(): Observable<List<LiveMessageItem<*>>> {
        return delayedMessageList
    }

    /**
     * Feeds the provider-change pipeline in init; only a changed msgProviderV2 causes a
     * resubscribe.
     */
    fun publishLatestLive(liveDto: LiveDto) {
        Logger.debug("latestLive ${liveDto.id}")
        latestLiveSubject.onNext(liveDto)
    }

    /**
     * Disposing disposables stops every pipeline set up in init, so switchLive and
     * triggerUnsubscribe do nothing afterwards; the instance is not meant to be reused.
     */
    fun release() {
        Logger.debug("release liveDto messageService: ${currentLive?.title}")
        clearMessageList()
        disposeRequestSubscriptions()
        subscription?.let {
            it.unsubscribeCurrent()
            it.dispose()
        }
        subscription = null
        disposables.dispose()
    }

    /**
     * Carries gifts, votes, stickers and other events that do not become list items.
     */
    fun getMessageEvents(): Observable<Message> {
        return messageEventSubject
    }

    /**
     * 360 seconds when hostKey is Environment.PROD, otherwise 180.
     */
    private val promotionDelaySeconds = if( preferenceStorage.hostKey == Environment.PROD) {
        360L
    } else {
        180L
    }
    private val analytics: FirebaseEventLogger by inject()
    /**
     * Each call adds another independent timer; on firing it logs an analytics event and adds a
     * game promotion, but only if a live is set.
     */
    fun startPromotionTimer() {
        Observable
            .timer(promotionDelaySeconds, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                currentLive?.let {
                    analytics.logAnalyticEvent(LiveRoomActionEvent("1", "16", it.id))
                    appendMessage(Message.Promotions(action = ButtonAction.GAME))
                }
            } .addTo(disposables)
    }

    /**
     * The null check arms at most one timer until disposeRequestSubscriptions resets it; with
     * lastFreeGiftTs at now minus 90000 the prompt shows, at now minus 3600 it does not.
     */
    fun startShareRequestTimer() {
        if (streamType != 2) return
        if (shareRequestSubscription == null) {
            shareRequestSubscription = Observable.timer(
                shareRequestDelaySeconds,
                TimeUnit.SECONDS
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // only notify if the stored timestamp is more than a day old
                if (preferenceStorage.lastFreeGiftTs < Instant.now().epochSecond - 86400) {
                    // add share request message
                    currentLive?.let {
                        appendMessage(
                            Message.ShareRequest(
                                user = it.streamer
                            )
                        )
                    }
                }
            }
            // A true lottery-share event cancels the pending timer and removes any share prompt
            // already shown.
            liveStateSubscription = liveApi.getLotteryShareEvents().subscribe {
                if (it) {
                    shareRequestSubscription?.dispose()
                    dismissShareRequest()
                }
            }
        }
    }

    /**
     * currentLive is set before the throttle, so a dropped call still changes the streamer used
     * for new items.
     */
    fun switchLive(liveDto: LiveDto) {
        Logger.debug("subscribe ${liveDto.id}")
        currentLive = liveDto
        subscribeSubject.onNext(liveDto)
    }

    /**
     * Routed through the throttled pipeline in init; back-to-back calls within a second act once.
     */
    fun triggerUnsubscribe() {
        unsubscribeSubject.onNext(Unit)
    }

    /**
     * Wraps a gift id for the two-second buffer; a data class, so equal ids compare equal.
     */
    private data class CardUpdateEvent(
        val giftId: String
    )

    /**
     * May be called from any thread; updates are applied in the next batch.
     */
    fun addGiftUpdate(targetGiftId: String) {
        giftUpdateSubject.onNext(
            CardUpdateEvent(
                giftId = targetGiftId
            )
        )
    }

    /**
     * associateBy collapses duplicate ids, so a batch of [g1, g1, g2] checks two ids; a card with
     * a listed giftId whose iconType is not Show is copied with Show, and the list is published
     * once if any comment changed.
     */
    private fun applyGiftUpdates(updates: List<CardUpdateEvent>) {
        synchronized(messageList) {
            val giftsMap = updates.associateBy { it.giftId }
            var listUpdated = false
            messageList.forEachIndexed { index, message ->
                when (message) {
                    is LiveMessageItem.CommentItem -> {
                        val cards = message.comment.cards
                        if (cards != null) {
                            var commentUpdated = false
                            val newCards = cards.map {
                                if (giftsMap[it.detail.giftId] != null
                                    && it.detail.iconType != GiftIconType.Show.ordinal
                                ) {
                                    commentUpdated = true
                                    it.copy(detail = it.detail.copy(iconType = GiftIconType.Show.ordinal))
                                } else {
                                    it
                                }

                            }
                            if (commentUpdated) {
                                // Replacing by index in forEachIndexed keeps the size fixed, which
                                // is allowed while iterating.
                                messageList[index] =
                                    message.copy(comment = message.comment.copy(cards = newCards))
                                listUpdated = true
                            }
                        }
                    }
                    else -> {}
                }
            }
            if (listUpdated)
                publishMessageList()
        }
    }

    companion object {
        /**
         * Held in the companion, so one value applies to all instances.
         */
        private var shareRequestDelaySeconds = 180L    // 3 minutes
    }
}
