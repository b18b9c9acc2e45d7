/*
 * Paces combo gift animations. Each combo id gets one ComboEntry that ticks on the Android main
 * thread at the message's interval. On each pending step it calls displayCombo, and displayGift
 * when the gift should also appear. Later messages for a running combo only raise that entry's
 * pending count, so one timer serves the whole combo. Each subscription joins the shared
 * CompositeDisposable. Completion removes the entry from the map, so a later message with the same
 * id starts a new timer.
 */
package app.display.model

import app.bindingadapters.TempoClock
import com.privolor.waveradio.dto.gift.ComboMessage
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.Gift.DisplayType
import com.privolor.waveradio.dto.gift.MultiNumMessage
import com.privolor.waveradio.dto.gift.PetGiftMessage
import com.privolor.waveradio.dto.gift.UserInfoWrapper
import com.privolor.waveradio.live.view.gift.ComboGiftView
import java.time.Instant
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class GiftComboManager(
    private val disposables: CompositeDisposable,
    private val displayCombo: (ComboGiftView.ComboGiftMapper) -> Unit,
    private val displayGift: (gift: Gift, sender: UserInfoWrapper, expiredTime: Instant?, sourcePetMsg: PetGiftMessage?) -> Unit,
) {
    /**
     * Keyed by comboId; an entry stays here from its first message until its ticker completes.
     */
    private val pendingCombos = mutableMapOf<String, ComboEntry>()
    private var visibleSlots = 3

    // Combo Gift
    inner class ComboEntry(
        comboMessage: ComboMessage, multiNumMessage: MultiNumMessage,
        userInfoWrapper: UserInfoWrapper, gift: Gift,
        expiredTime: Instant?, petMsg: PetGiftMessage?, showGift: Boolean,
    ) {
        /**
         * Count shown on the next tick. Example: comboCount 10 and num 3 give 8, so three ticks
         * show 8, 9 and 10.
         */
        private var remainingCount = comboMessage.comboCount
            .minus(multiNumMessage.num).plus(1)
        /**
         * Steps still to show. Each tick moves one step from here to remainingCount, so their sum,
         * sent as totalCombo, stays fixed unless addCount raises it.
         */
        private var displayedCount = multiNumMessage.num
        private var startTime = Instant.ofEpochMilli(multiNumMessage.startedAtMs)

        fun addCount(count: Int) {
            displayedCount += count
        }

        init {
            // The first tick waits until startedAtMs if that is still ahead, otherwise it fires at
            // once; later ticks come every intervalMs.
            val now = TempoClock.getInstant().toEpochMilli()

            // Ticks until every queued combo step has been shown
            val intervalObservable = Observable.interval(
                if (now <= multiNumMessage.startedAtMs) {
                    multiNumMessage.startedAtMs.minus(now)
                } else {
                    0L
                },
                multiNumMessage.intervalMs,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            ).takeUntil { displayedCount == 0 }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())

            // takeUntil checks displayedCount after this onNext has run, so the tick that brings
            // it to zero is the last one; a count of zero at the first tick shows nothing and
            // completes.
            intervalObservable.subscribeBy(
                onNext = {
                    if (displayedCount != 0) {
                        displayCombo(
                            ComboGiftView.ComboGiftMapper(
                                comboId = comboMessage.comboId,
                                userInfoWrapper = userInfoWrapper,
                                giftId = gift.id,
                                comboCount = remainingCount,
                                message = comboMessage.message,
                                startTime = startTime,
                                totalCombo = displayedCount + remainingCount
                            )
                        )

                        // Drop-type gifts are shown on every step even when showGift is false.
                        if (showGift || gift.displayType == DisplayType.Drop.type) {
                            displayGift(
                                gift, userInfoWrapper, expiredTime, petMsg
                            )
                        }

                        remainingCount++
                        displayedCount--
                    }
                },
                onComplete = {
                    pendingCombos.remove(
                        comboMessage.comboId
                    )
                }
            ).addTo(disposables)
        }
    }

    fun showComboGift(
        comboMessage: ComboMessage,
        multiNumMessage: MultiNumMessage,
        userInfoWrapper: UserInfoWrapper, gift: Gift,
        expiredTime: Instant?, petMsg: PetGiftMessage?, showGift: Boolean,
    ) {
        val existing = pendingCombos[comboMessage.comboId]
        if (existing != null) {
            // Extends the running ticker instead of starting a second one for the same combo.
            existing.addCount(multiNumMessage.num)
        } else {
            pendingCombos[comboMessage.comboId] = ComboEntry(
                comboMessage, multiNumMessage, userInfoWrapper, gift,
                expiredTime, petMsg, showGift
            )
        }
    }

    fun setVisibleSlots(visibleSlots: Int) {
        this.visibleSlots = visibleSlots
    }
}
