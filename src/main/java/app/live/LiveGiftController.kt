/*
 * Links a viewer's presence in one live room to the keep-view presenter, the room's message feed
 * and two gift-sound queues. enterRoom runs initData once, which subscribes to config, presenter
 * events and the gift subjects. keepRoomView then routes legacy gift messages into those subjects.
 * Failures, stops, kicks, invisibility or an ended live call exitRoom, which tears everything down
 * so the next enterRoom subscribes again.
 */
package app.live

import app.chat.PlayerViewModel
import app.display.model.GiftRepository
import app.display.model.GiftSoundDownloader
import app.liveroom.IndexedPreferenceStorage
import com.privolor.waveradio.dto.LiveDto
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.config.GiftConfigV2a
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class LiveGiftController(
    private val pullStreamManager: LiveKeepViewPresenter,
    private val playerController: PlayerViewModel,
    private val giftRepository: GiftRepository,
    private val configRepository: ConfigRepository
) : KoinComponent {

    /**
     * Keeps initData to one set of subscriptions per session; leaveRoomSession resets it.
     */
    private var isInitialized = false
    private var currentLive: LiveDto? = null

    private val roomRepository by inject<IndexedPreferenceStorage> { parametersOf(2) }
    private val playerRepository by inject<GiftSoundDownloader>()
    private val preferenceStorage by inject<PreferenceStorage>()

    private var roomSubscription: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Carries a gift id and the hold time in milliseconds for full-screen gifts.
     */
    private var giftSubject = PublishSubject.create<Pair<String, Long>>()
    private val dropGiftIdSubject = PublishSubject.create<String>()
    /**
     * Stays null until the config stream first emits, and full-screen gifts are ignored until
     * then.
     */
    private var giftConfig: GiftConfigV2a? = null

    /**
     * Needs currentLive to be set first, as enterRoom does; with no live it only logs. The message
     * subscription is also held on its own so releaseSubscriptions can drop it without clearing
     * the gift queues.
     */
    private fun keepRoomView() {
        val live = currentLive
        if (live == null) {
            timber.log.Timber.e("postKeepView liveDto is null")
            return
        }
        timber.log.Timber.d("postKeepView which room: ${live.title} singleton?: ${this.hashCode()}")
        pullStreamManager.startKeepView(live)
        roomRepository.switchLive(live)
        roomSubscription = roomRepository.getMessageEvents().subscribeBy { msg ->
            if (msg is Message.LegacyGift) {
                showGiftAnimation(msg)
            }
        }.addTo(disposables)
    }

    /**
     * Clearing disposables also ends the config, presenter and gift subscriptions from initData,
     * so isInitialized is reset and the next enterRoom rebuilds them.
     */
    private fun leaveRoomSession() {
        val live = currentLive
        if (live == null) {
            timber.log.Timber.d("postLeave liveDto is null")
            return
        }
        timber.log.Timber.d("postLeave which room: ${live.title} singleton?: ${this.hashCode()}")
        pullStreamManager.leaveStream(live)
        currentLive = null
        disposables.clear()
        isInitialized = false
    }

    /**
     * Skips gifts the repository does not know or that have no sound URL, and ignores display
     * types other than Drop and FullScreen.
     */
    private fun showGiftAnimation(msg: Message.LegacyGift) {
        val gift = giftRepository.getGift(msg.giftMessage.giftId)
        if (gift?.soundUrl != null) {
            Gift.DisplayType.from(gift.displayType).also { type ->
                when (type) {
                    Gift.DisplayType.Drop -> dropGiftIdSubject.onNext(gift.id)
                    Gift.DisplayType.FullScreen -> {
                        val giftConfig = giftConfig ?: return
                        val giftAnim = giftConfig.getConfigByGiftId(gift.id) ?: return
                        // The hold time is the configured animation duration in seconds plus 200
                        // ms; a duration of 2 gives 2200 ms.
                        giftSubject.onNext(gift.id to (200 + (giftAnim.animationDuration * 1000).toLong()))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun stopPulling() {
        pullStreamManager.cancelKeepView()
    }

    /**
     * Stops only the room message feed; the initData queues and currentLive stay in place.
     */
    fun releaseSubscriptions() {
        roomRepository.triggerUnsubscribe()
        roomSubscription?.let { disposables.remove(it) }
        roomSubscription?.dispose()
        roomSubscription = null
    }

    fun initData() {
        timber.log.Timber.d("initData size ${disposables.size()}")
        configRepository.observeConfig().subscribeBy(
            onError = {
            },
            onNext = {
                giftConfig = it.giftConfig
            }
        ).addTo(disposables)

        // Calls exitRoom with the default id, so it goes on to leaveRoomSession, which disposes
        // this subscription as well.
        pullStreamManager.events.subscribe {
            if (it is LiveKeepViewPresenter.LiveEvent2.Fail) {
                timber.log.Timber.d("MinimumRepository onState:${it.result}")
                exitRoom()
                playerController.stopMedia()
            } else if (it is LiveKeepViewPresenter.LiveEvent2.StopEvent
                || it == LiveKeepViewPresenter.LiveEvent2.KickedEvent
                || it == LiveKeepViewPresenter.LiveEvent2.InvisibleEvent
            ) {
                timber.log.Timber.d("MinimumRepository onState:$it")
                exitRoom()
                playerController.stopMedia()
            } else if (it is LiveKeepViewPresenter.LiveEvent2.KeepView) {
                timber.log.Timber.d("MinimumRepository onState:${it.liveDto.title}")
                // An expiry that converts to 0 switches off the discount-gift dialog flag.
                if (it.liveDto.discountInfo?.gift?.expiredAt?.toInt() == 0) {
                    if (preferenceStorage.isShowDiscountGiftDialog()) {
                        preferenceStorage.setShowDiscountGiftDialog(false)
                    }
                }
                //当主播直播结束时,自动下线
                if (it.liveDto.status == 3) {
                    exitRoom()
                    playerController.stopMedia()
                }
            }
        }.addTo(disposables)

        // concatMapMaybe handles full-screen gifts one at a time: the next one starts only after
        // the current sound is ready and its main-thread timer ends. Errors become empty so that
        // one failure does not end the queue.
        giftSubject
            .filter { it.first.isNotEmpty() }
            .concatMapMaybe { (giftId, duration) ->
                playerRepository.awaitGiftSound(giftId).toV2()
                    .flatMap { Single.timer(duration, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) }
                    .toMaybe()
                    .onErrorResumeNext { _: Throwable -> Maybe.empty() }
            }
            .subscribe()
            .addTo(disposables)

        // Drop gifts wait only for their sound, and failures are swallowed the same way.
        dropGiftIdSubject
            .filter { it.isNotEmpty() }
            .concatMapMaybe {
                playerRepository.awaitGiftSound(it).toV2().toMaybe().onErrorResumeNext { _: Throwable -> Maybe.empty() }
            }
            .subscribe()
            .addTo(disposables)
        isInitialized = true

        timber.log.Timber.d("after initData size ${disposables.size()}")
    }

    /**
     * An empty id never matches, even when no live is set.
     */
    fun isCurrentLive(id: String): Boolean {
        return id.isNotEmpty() && id == currentLive?.id
    }

    /**
     * initData runs before keepRoomView so the gift subjects have subscribers before messages
     * arrive, because a PublishSubject drops items sent with none.
     */
    fun enterRoom(liveDto: LiveDto?) {
        if (!isInitialized) {
            initData()
        }
        currentLive = liveDto
        keepRoomView()
    }

    /**
     * Keep-view and the message feed always stop. Passing the current live's id skips leaving the
     * stream and keeps the other subscriptions.
     */
    fun exitRoom(id: String = "") {
        stopPulling()
        releaseSubscriptions()
        if (isCurrentLive(id)) {
            return
        }
        leaveRoomSession()
    }

}
