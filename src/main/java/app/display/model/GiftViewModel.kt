/*
 * Turns a stream of incoming gift messages into per-effect event streams that views subscribe to,
 * and rebuilds gift state from lists passed in by the caller. Each message is looked up in
 * giftRepository. It then goes to combo handling, or it is expanded into repeated addGift calls,
 * which bump a per-animation counter and choose the effect subject by the gift's display type.
 * Drop gifts are also tracked in queuedGifts, so that once the cap is passed the lowest-point
 * entry is evicted and its tag announced. The restore methods rebuild counters, atmosphere queues,
 * drop gifts, full-screen gifts and running combos, and every lookup they make goes through
 * config, so they need it to be loaded first. Full-screen gifts with VFF media are downloaded one
 * at a time before they are emitted.
 */
package app.display.model

import android.app.Application
import android.net.Uri
import android.util.Size
import androidx.lifecycle.viewModelScope
import app.accountlogin.DisposableViewModel
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.Message
import com.privolor.waveradio.dto.config.GiftConfigV2
import com.privolor.waveradio.dto.config.GiftConfigV2a
import com.privolor.waveradio.dto.gift.ComboGift
import com.privolor.waveradio.dto.gift.ComboMessage
import com.privolor.waveradio.dto.gift.FullScreenGiftInfo
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftAtmosphereOrder
import com.privolor.waveradio.dto.gift.GiftCount
import com.privolor.waveradio.dto.gift.GiftCountWithEndTime
import com.privolor.waveradio.dto.gift.MultiNumMessage
import com.privolor.waveradio.dto.gift.PetGiftMessage
import com.privolor.waveradio.dto.gift.UserInfoWrapper
import com.privolor.waveradio.dto.live.MultiNumUserGifts
import com.privolor.waveradio.live.view.gift.ComboGiftView
import com.privolor.waveradio.util.data.FirebaseInAppExceptionMessage
import com.privolor.waveradio.util.data.InAppException
import com.privolor.waveradio.util.data.Log
import config.ConfigRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import preload.preLoadPetFullScreenGiftAnimation
import app.remote.MiscRepository
import app.bindingadapters.TempoClock
import java.time.Instant
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Routes incoming gift messages to per-effect subjects (physics drops, blossom, atmosphere, combo,
 * full-screen). The UI subscribes to those subjects. All mutable state here (animationCounts,
 * queuedGifts, config) is touched from the main thread, through giftSubject's observeOn and the
 * view's own calls.
 */
class GiftViewModel(
    private val application: Application,
    private val giftRepository: GiftRepository,
    private val configRepository: ConfigRepository,
    private val miscApiClient: MiscRepository,
    private val giftSubject: PublishSubject<Message.LegacyGift>,
    private val isVideoMode: Boolean
) : DisposableViewModel() {

    /**
     * Carries drop gifts as AnimationInfo built on the physics item layout, both for live gifts in
     * addGift and for restored ones in restoreGifts.
     */
    private val animationSubject = PublishSubject.create<AnimationInfo>()
    /**
     * Receives non-VFF full-screen gifts directly, pet gifts only after their preload finishes,
     * and VFF gifts only after their file has downloaded.
     */
    private val fullScreenSubject = PublishSubject.create<NewFullScreenGift>()
    /**
     * The Int is a count: 1 for a newly sent gift or for the current restored gift, and the
     * adjusted remaining count for restored queue entries.
     */
    private val atmosphereSubject = PublishSubject.create<Pair<Int, AtmosphereGift>>()
    private val blossomSubject = PublishSubject.create<BlossomGift>()
    private val comboGiftSubject = PublishSubject.create<ComboGiftView.ComboGiftMapper>()
    /**
     * Emits the tags of drop gifts that removeOldestGift evicts.
     */
    private val removedTagSubject = PublishSubject.create<String>()
    /**
     * Internal only: it feeds the sequential download chain set up in init and is not exposed by
     * any getter.
     */
    private val vffSubject = PublishSubject.create<NewFullScreenGift>()

    /**
     * One entry per drop gift. The tag is a fresh random UUID that is also put into the matching
     * AnimationInfo, so the view and queuedGifts can refer to the same item.
     */
    class QueuedGiftInfo(
        private val animationId: String,
        val tag: String,
        val point: Int
    ) {
        // Equality covers all three fields. Tags are random UUIDs, so two separately created
        // entries are practically never equal, and list removal takes out exactly the entry passed
        // in.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QueuedGiftInfo) return false

            if (animationId != other.animationId) return false
            if (tag != other.tag) return false
            return point == other.point
        }

        // Combines the same three fields that equals compares, using the usual 31 multiplier, so
        // equal entries hash alike.
        override fun hashCode(): Int {
            var result = animationId.hashCode()
            result = 31 * result + tag.hashCode()
            result = 31 * result + point.hashCode()
            return result
        }

        override fun toString(): String {
            return "PhysicGiftInfo(animationId=$animationId, tag=$tag, point=$point)"
        }
    }

    /**
     * Stays null until the first config emission. While it is null, drop, blossom, atmosphere and
     * full-screen gifts emit nothing, and getMaxAnimations falls back to 30.
     */
    private var config: GiftConfigV2a? = null
    /**
     * Keys come only from the config's kind list. addGift and restoreAnimations ignore any
     * animation id that is not a key here, so such gifts never animate.
     */
    private val animationCounts = HashMap<String, Long>()
    /**
     * Kept in insertion order. Eviction picks by lowest point, and on a tie minByOrNull returns
     * the earliest added entry.
     */
    private val queuedGifts = mutableListOf<QueuedGiftInfo>()

    init {
        // Each config emission replaces config and resets the counter of every configured
        // animation to 0. The map is never cleared, so counters for ids that drop out of the
        // config keep their old values. Errors are swallowed, and the last config received stays
        // in use.
        addDisposable(
            configRepository.observeConfig()
                .subscribeBy(
                    onError = {},
                    onNext = {
                        config = it.giftConfig
                        config?.kind?.forEach { animation ->
                            animationCounts[animation.animationId] = 0L
                        }
                    })
        )

        // Observing on the main thread keeps the counter, queue and config reads of every message
        // on that thread.
        addDisposable(
            giftSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { gift ->
                        val giftMessage = gift.giftMessage
                        val giftItem = giftRepository.getGift(gift.giftMessage.giftId)
                        Logger.debug("Gift) 新禮物: ${giftItem?.id} type: ${giftItem?.displayType}, combo顯示?: ${gift.comboMessage != null}" +
                                ", 幾個animationCount: ${giftItem?.animationCount}")
                        if (giftItem == null) {
                            // An unknown gift id is reported, and the message is dropped before
                            // any subject fires.
                            Logger.reportError(t = Throwable("Gift"), message = "giftRepo getGiftById not found id: ${gift.giftMessage.giftId}")
                            return@subscribeBy
                        }

                        val userInfoWrapper = UserInfoWrapper(
                            sender = gift.giftMessage.sender,
                            receiver = gift.giftMessage.receiver
                        )
                        if (gift.comboMessage != null) {
                            // A combo that carries a multi-num message goes to GiftComboManager. A
                            // combo without one goes straight to the combo view, with totalCombo
                            // equal to comboCount and no addGift call.
                            gift.multiNumMessage?.let {
                                Logger.debug("-----------> combo count: ${gift.comboMessage.comboCount}")
                                dispatchComboGift(
                                    gift.comboMessage, it, userInfoWrapper, giftItem,
                                    giftMessage.expiredTime, giftMessage.petMsg
                                )
                            } ?: comboGiftSubject.onNext(
                                ComboGiftView.ComboGiftMapper(
                                    comboId = gift.comboMessage.comboId,
                                    userInfoWrapper = userInfoWrapper,
                                    giftId = giftItem.id,
                                    comboCount = gift.comboMessage.comboCount,
                                    message = gift.comboMessage.message,
                                    startTime = Instant.now(),
                                    totalCombo = gift.comboMessage.comboCount
                                )
                            )
                        } else {
                            // A missing multi-num message counts as 1. Example: num 3 and
                            // animationCount 2 give items 0, 1 and 2 at about 100, 200 and 300 ms,
                            // and each item calls addGift twice, so there are 6 calls in total.
                            val multiNum = gift.multiNumMessage?.num ?: 1
                            val animationCount = giftItem.animationCount
                            // 每 100ms 送出一個
                            Observable.fromIterable(0 until multiNum).zipWith(
                                Observable.interval(100, TimeUnit.MILLISECONDS)
                            ) { num: Int, _: Long ->
                                num
                            }.observeOn(AndroidSchedulers.mainThread()).concatMap {
                                // concatMap handles one tick's batch at a time, in order, on the
                                // main thread.
                                repeat(animationCount) {
                                    addGift(giftItem, userInfoWrapper, giftMessage.expiredTime, giftMessage.petMsg)
                                }
                                // The inner Observable completes right away, so the next tick's
                                // batch is not held back.
                                Observable.just(Unit)
                            }.subscribeBy(
                                onError = {
                                    Logger.error("addGift with multiNum fail ${it.localizedMessage}")
                                }).let { addDisposable(it) }
                        }
                    })
        )

        // concatMap runs at most one download at a time, in submission order. onErrorReturn turns
        // a failure into a normal item, so the outer chain survives and later VFF gifts still
        // download.
        addDisposable(
            vffSubject.concatMap { gift ->
                Observable.fromPublisher(miscApiClient.downloadFile(gift.webpUri.toString()).toFlowable()).map { file ->
                    fullScreenSubject.onNext(gift.copy(vffFile = file))
                }.onErrorReturn {
                    // On failure the gift is never emitted to fullScreenSubject; the failure is
                    // only logged to Crashlytics and to the logger.
                    val message = "vffFileSubject fail ${it.message}"
                    Log.logExceptionToCrashlytics(
                        InAppException(
                            FirebaseInAppExceptionMessage.DOWNLOAD_FILE,
                            message
                        )
                    )
                    Logger.error(message)
                }
            }.subscribe()
        )
    }

    /**
     * The last lambda mirrors the non-combo path: each request to show a gift becomes
     * gift.animationCount addGift calls. Combo view updates go out through comboGiftSubject.
     */
    private val giftDispatcher = GiftComboManager(
        compositeDisposable,
        comboGiftSubject::onNext
    ) { gift, userInfoWrapper, endTime, petGiftMsg ->
        repeat(gift.animationCount) {
            addGift(gift, userInfoWrapper, endTime, petGiftMsg)
        }
    }

    /**
     * This does nothing unless the gift's animationId was seeded from config in animationCounts.
     * The counter is bumped for every display type, not just Drop.
     */
    private fun addGift(gift: Gift, userInfoWrapper: UserInfoWrapper, endTime: Instant?, petGiftMsg: PetGiftMessage?) {
        Logger.debug("----------------> add gift")
        if (animationCounts.containsKey(gift.animationId)) {
            // The counter is incremented before it is used, so the first drop after a config load
            // gets number 1, and getConfigByIndex receives that number.
            val previousCount = animationCounts[gift.animationId]
            animationCounts[gift.animationId] = (previousCount ?: 0L) + 1L

            when (Gift.DisplayType.from(gift.displayType)) {
                Gift.DisplayType.Drop -> {
                    // The entry is queued before the config lookup, so it counts toward the cap
                    // even when no AnimationInfo is emitted for it.
                    val queuedGift = QueuedGiftInfo(gift.animationId, UUID.randomUUID().toString(), gift.point)
                    queuedGifts.add(queuedGift)

                    config?.let {
                        it.getConfigByGiftId(gift.animationId)?.let { c ->
                            val number = animationCounts[gift.animationId] ?: 0L
                            c.getConfigByIndex(number)?.let { animationConfig ->
                                val displayType = gift.displayType
                                val width = c.width
                                val height = c.height
                                val animationId = gift.id
                                val animationIndex = gift.animationId
                                // A drop with no expiry lasts 60 seconds from now.
                                val dropEndTime = endTime ?: Instant.now().plusSeconds(60L)
                                val soundUrl = gift.soundUrl
                                val tag = queuedGift.tag
                                animationSubject.onNext(
                                    AnimationInfo(displayType,
                                        R.layout.gift_physic_view_item,
                                        width, height,
                                        number,
                                        animationConfig,
                                        animationId,
                                        animationIndex,
                                        false,
                                        dropEndTime, soundUrl, tag))
                            }
                        }
                    }
                    // This runs after every drop, and each call removes at most one entry. Example
                    // with a cap of 30: the 31st queued drop evicts the lowest-point entry and
                    // emits its tag.
                    removeOldestGift()
                }

                // Blossom uses only the first animation's urls, and it does not use the counter
                // value.
                Gift.DisplayType.Blossom -> {
                    config?.let {
                        it.getConfigByGiftId(gift.animationId)?.let { c ->
                            blossomSubject.onNext(BlossomGift(
                                id = gift.id,
                                iconUrl = gift.iconUrl,
                                urls = c.animations[0].urls,
                                point = gift.point,
                                size = Size(c.width, c.height),
                                duration = c.animationDuration,
                                motion = c.getMotion()
                            ))
                        }
                    }
                }

                // The elvis applies to the whole config?.let result, so the warning is logged when
                // config is null or when no config exists for the animation id.
                Gift.DisplayType.Atmosphere -> config?.let { c ->
                    c.getConfigByGiftId(gift.animationId)?.let {
                        atmosphereSubject.onNext(1 to AtmosphereGift(
                            id = gift.id,
                            iconUrl = gift.iconUrl,
                            urls = it.animations[0].urls,
                            point = gift.point,
                            size = Size(it.width, it.height),
                            duration = it.animationDuration
                        ))
                    }
                } ?: Logger.reportWarning(t = Throwable("AtmosphereGift"), message = "getConfigByGiftId null")

                // All four types share one path and pass a null timeStamp, unlike restored
                // full-screen gifts, which keep their start time.
                Gift.DisplayType.FullScreen,
                Gift.DisplayType.Couple,
                Gift.DisplayType.Pet,
                Gift.DisplayType.PetWithBackground -> config?.let {
                    it.getConfigByGiftId(gift.animationId)?.let { c ->
                        emitNewFullScreenGift(timeStamp = null, userInfoWrapper = userInfoWrapper, petGiftMsg = petGiftMsg, giftConfig = c, gift = gift)
                    }
                }

                else -> {}
            }
        }
    }

    fun getAtmosphereSubject(): PublishSubject<Pair<Int, AtmosphereGift>> {
        return atmosphereSubject
    }

    fun getBlossomSubject(): PublishSubject<BlossomGift> {
        return blossomSubject
    }

    fun getComboGiftSubject(): PublishSubject<ComboGiftView.ComboGiftMapper> {
        return comboGiftSubject
    }

    fun getFullScreenSubject(): PublishSubject<NewFullScreenGift> {
        return fullScreenSubject
    }

    fun getAnimationSubject(): PublishSubject<AnimationInfo> {
        return animationSubject
    }

    fun getRemovedTagSubject(): PublishSubject<String> {
        return removedTagSubject
    }

    /**
     * Example: with a cap of 30 and 31 entries, the entry with the smallest point is removed and
     * its tag emitted. At 30 or fewer entries nothing happens.
     */
    private fun removeOldestGift() {
        if (queuedGifts.size > getMaxAnimations()) {
            queuedGifts.minByOrNull { it.point }?.let {
                queuedGifts.remove(it)
                removedTagSubject.onNext(it.tag)
            }
        }
    }

    /**
     * Only ids already seeded from config are overwritten. Called before config arrives, it
     * changes nothing, and a later config emission resets these counters to 0.
     */
    fun restoreAnimations(giftAnimations: List<GiftCount>) {
        Logger.debug("initRestoreAnimations: $giftAnimations")
        giftAnimations.forEach {
            if (animationCounts.containsKey(it.id)) {
                animationCounts[it.id] = it.count
            }
        }
    }

    /**
     * When currentGift is null, nothing is emitted, including the remaining entries.
     */
    fun restoreAtmosphere(giftAtmosphereOrder: GiftAtmosphereOrder) {
        giftAtmosphereOrder.currentGift?.let { currentGift ->
            val currentConfig = config?.getConfigByGiftId(currentGift.id)
            val gift = giftRepository.getGift(currentGift.id)
            if (currentConfig != null && gift != null) {
                // The current gift is emitted first, with count 1, before any remaining entries.
                atmosphereSubject.onNext(1 to AtmosphereGift(
                    id = currentGift.id,
                    iconUrl = gift.iconUrl,
                    urls = currentConfig.animations[0].urls,
                    point = gift.point,
                    size = Size(currentConfig.width, currentConfig.height),
                    duration = currentConfig.animationDuration
                ))
            }

            giftAtmosphereOrder.remaining.forEach {
                val remainingConfig = config?.getConfigByGiftId(it.id)
                val gift = giftRepository.getGift(it.id)
                if (remainingConfig != null && gift != null) {
                    // A remaining entry with the same id as the current gift is reduced by one,
                    // because that gift was already emitted above. Example: count 3 becomes 2, and
                    // count 0 becomes -1, which is clamped to 0.
                    var currentGiftProcessedCount = it.count
                    if (it.id == currentGift.id) {
                        currentGiftProcessedCount--
                    }
                    if (currentGiftProcessedCount < 0) currentGiftProcessedCount = 0
                    val atmosphereGift = AtmosphereGift(
                        id = it.id,
                        iconUrl = gift.iconUrl,
                        urls = remainingConfig.animations[0].urls,
                        point = gift.point,
                        size = Size(remainingConfig.width, remainingConfig.height),
                        duration = remainingConfig.animationDuration
                    )
                    atmosphereSubject.onNext(currentGiftProcessedCount to atmosphereGift)
                }
            }
        }
    }

    /**
     * Only gifts whose startTime is still in the future are replayed, earliest first, one about
     * every 100 ms. Example: start times 5 s ago, +10 s and +3 s give two emissions, +3 s then +10
     * s.
     */
    fun restoreFullScreenGifts(giftFullScreenOrder: List<FullScreenGiftInfo>) {
        Observable.fromIterable(
            giftFullScreenOrder.filter {
                // Instant.now() is evaluated once per element while the list is filtered, not when
                // each item is emitted.
                it.startTime.isAfter(Instant.now())
            }.sortedBy { it.startTime }
        ).zipWith(
            Observable.interval(100, TimeUnit.MILLISECONDS)
        ) { i: FullScreenGiftInfo, _: Long -> i }.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = {
                val giftConfig = config?.getConfigByGiftId(it.id)
                val gift = giftRepository.getGift(it.id)
                if (giftConfig != null && gift != null) {
                    // Restored gifts keep their original startTime, sender/receiver and pet
                    // message, and go through the same VFF and pet branches as live gifts.
                    emitNewFullScreenGift(it.startTime, it.userInfo, it.pet, giftConfig, gift)
                }
            },
            onError = {
                Logger.error("initRestoreFullScreenGift fail ${it.localizedMessage}")
            }).let { addDisposable(it) }
    }

    /**
     * The list is walked in reverse, so index 0 is the input's last element. The animation index
     * is the counter minus index, clamped at 0. Example: counter 5 at index 2 gives 3.
     */
    fun restoreGifts(giftOrder: List<GiftCountWithEndTime>) {
        giftOrder.reversed().forEachIndexed { index, gift ->
            val id = gift.id
            // Looked up by animation id, unlike the other restore paths, which use getGift with
            // the gift id.
            giftRepository.findByAnimationId(id)?.let { giftItem ->
                val queuedGift = QueuedGiftInfo(id, UUID.randomUUID().toString(), giftItem.point)
                // The entry is queued even if the config lookup below fails. removeOldestGift is
                // not called here, so restored drops can exceed the cap until the next live drop.
                queuedGifts.add(queuedGift)
                config?.getConfigByGiftId(id)?.let { c ->
                    if (animationCounts[id] == null) {
                        Logger.warn(
                            "can't find Gift animation_id ===> {$id} when initRestoreGift"
                        )
                        return
                    }
                    var count = (animationCounts[id] ?: 0L) - index
                    if (count < 0) count = 0L
                    c.getConfigByIndex(count)?.let {
                        Logger.debug("Gift) restoreGift")

                        val width = c.width
                        val height = c.height
                        val animationId = id
                        val animationIndex = id
                        // Restored drops are flagged as restores, carry display type 0 and no
                        // sound URL, and keep their original end time.
                        val isRestore = true
                        val endTime = gift.endTime
                        val tag = queuedGift.tag
                        animationSubject.onNext(
                            AnimationInfo(0,
                                R.layout.gift_physic_view_item,
                                width, height,
                                count,
                                it,
                                animationId,
                                animationIndex,
                                isRestore,
                                endTime, null, tag))
                    }
                }
            }
        }
    }

    /**
     * Each multi-num gift is matched to its combo by comboId. Only combos with ticks left are
     * resumed, with num set to the remaining count.
     */
    fun restoreMultiNumGifts(multiNumGifts: List<MultiNumUserGifts>, combos: List<ComboGift>) {
        multiNumGifts.forEach { (giftMessage, multiNumMessage) ->
            val comboGift = combos.firstOrNull {
                it.comboId == multiNumMessage.comboId
            }
            val giftItem = giftRepository.getGift(giftMessage.giftId)
            if (comboGift != null && giftItem != null) {
                val currentNum =
                    ((TempoClock.getInstant().toEpochMilli() - multiNumMessage.startedAtMs).toFloat() / multiNumMessage.intervalMs).toInt()
                val restComboCount = comboGift.comboCount - currentNum
                // Combos whose ticks have all elapsed, with a remainder of 0 or less, are skipped.
                if (restComboCount > 0) {
                    // The resumed combo has only a sender, no receiver, no expiry and no pet, and
                    // showGift is false, unlike live combos, which pass true.
                    giftDispatcher.showComboGift(
                        ComboMessage(comboId = comboGift.comboId, comboCount = comboGift.comboCount, message = comboGift.message),
                        multiNumMessage.copy(num = restComboCount), UserInfoWrapper(sender = comboGift.sender, receiver = null), giftItem,
                        null, null, false
                    )
                }
            }
        }
    }

    /**
     * A pet message triggers an asynchronous preload before emission. Without one, the gift is
     * built at once and routed by media type.
     */
    private fun emitNewFullScreenGift(timeStamp: Instant?, userInfoWrapper: UserInfoWrapper?, petGiftMsg: PetGiftMessage?, giftConfig: GiftConfigV2, gift: Gift) {
        if (petGiftMsg != null) {
            // The coroutine runs on Main inside viewModelScope, so it ends with the ViewModel. Its
            // emission happens only after the preload completes, and may come after full-screen
            // gifts that arrived later.
            viewModelScope.launch(Dispatchers.Main) {
                // The returned pair supplies the animation file path (first) and the accessories
                // file path (second) for PetInfo.
                val pet = preLoadPetFullScreenGiftAnimation(
                    this,
                    application,
                    petGiftMsg.status.animateUrl,
                    petGiftMsg.accessoryUrls
                ).await()
                Logger.debug("preload complete will onNext FullScreenGift")
                fullScreenSubject.onNext(
                    NewFullScreenGift(
                        startTime = timeStamp,
                        giftI18N = gift.nameI18nKey,
                        giftLevelI18N = gift.levelI18NKey,
                        webpUri = giftConfig.animations[0].dynamicUrl ?: Uri.EMPTY,
                        giftId = gift.id,
                        soundUrl = gift.soundUrl,
                        displayType = gift.displayType,
                        sender = userInfoWrapper?.sender,
                        receiver = userInfoWrapper?.receiver,
                        petInfo = PetInfo(
                            level = petGiftMsg.level,
                            type = petGiftMsg.status.type,
                            animateFilePath = pet.first,
                            accessoriesFilePath = pet.second
                        )
                    )
                )
            }
        } else {
            // The media type decides whether the gift needs a download before emission.
            val mediaType = giftConfig.getMediaType()
            // animations must be non-empty, because index 0 is read. A missing dynamicUrl becomes
            // Uri.EMPTY.
            val fullScreenGift = NewFullScreenGift(
                startTime = timeStamp,
                giftI18N = gift.nameI18nKey,
                giftLevelI18N = gift.levelI18NKey,
                webpUri = giftConfig.animations[0].dynamicUrl ?: Uri.EMPTY,
                giftId = gift.id,
                soundUrl = gift.soundUrl,
                displayType = gift.displayType,
                sender = userInfoWrapper?.sender,
                receiver = userInfoWrapper?.receiver,
                petInfo = null,
                vffMasks = giftConfig.animations[0].vffMasks
            )
            // VFF gifts take the download chain from init, which copies the downloaded file into
            // the gift before emitting it.
            if (mediaType == GiftConfigV2.MediaType.Vff) {
                vffSubject.onNext(fullScreenGift)
            } else {
                Logger.debug("onNext FullScreenGift")
                fullScreenSubject.onNext(fullScreenGift)
            }
        }
    }

    /**
     * Tags are random UUIDs, so this normally removes a single entry, which frees room under the
     * cap checked by removeOldestGift.
     */
    fun removeGiftsByTag(tag: String) {
        queuedGifts.removeAll { it.tag == tag }
    }

    /**
     * Video mode uses its own cap. Both caps fall back to 30 when the value resolves to null, as
     * it does before config has loaded.
     */
    private fun getMaxAnimations(): Int {
        return if (isVideoMode) {
            config?.maxAnimationCountForVideoMode ?: 30
        } else {
            config?.maxAnimationCount ?: 30
        }
    }

    /**
     * A thin wrapper that always passes showGift = true for live combos, whereas
     * restoreMultiNumGifts passes false.
     */
    private fun dispatchComboGift(
        comboMessage: ComboMessage, multiNum: MultiNumMessage, userInfoWrapper: UserInfoWrapper,
        gift: Gift, expiredTime: Instant?, petGiftMsg: PetGiftMessage?
    ) {
        giftDispatcher.showComboGift(comboMessage, multiNum, userInfoWrapper, gift, expiredTime, petGiftMsg, showGift = true)
    }

    /**
     * 群組通話時為 2，否則為 3。
     */
    fun setGroupMode(isGroupCall: Boolean) {
        val slots = if (isGroupCall) 2 else 3
        // The slot count is handed straight to the combo manager.
        giftDispatcher.setVisibleSlots(slots)
    }
}
