/*
 * Tracks gift combos: a combo id is made per key on demand, and each send of a gift restarts a
 * two-second main-thread timer whose expiry calls endCombo and drops the key. Callers call
 * createComboKeyIfAbsent, read the id with getComboKey, then pass it to sendGiftCombo on each tap.
 * The timer callbacks share both maps with the callers.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.api.gift.GiftApiSource
import com.privolor.waveradio.api.gift.GiftRepository
import com.privolor.waveradio.dto.gift.Gift
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.UUID
import java.util.concurrent.TimeUnit

class GiftComboSender: KoinComponent {
    private val giftApi: GiftRepository by inject()

    // combo key -> generated combo id
    private val comboKeys = mutableMapOf<String, String>()
    /**
     * Keyed by gift id, not by combo key, so two keys sending the same gift share and reset one
     * timer.
     */
    private val pendingSends = mutableMapOf<String, Disposable>()

    fun getComboKey(key: String): String {
        // Returns an empty string when no combo was created for the key, or after its combo has
        // ended.
        return comboKeys[key] ?: ""
    }

    /**
     * Keeps an existing id, so repeated taps reuse it; a new UUID appears only after the key is
     * removed.
     */
    fun createComboKeyIfAbsent(key: String) {
        if (comboKeys.containsKey(key)) {
            return
        }
        comboKeys[key] = UUID.randomUUID().toString()
    }

    private fun removeComboKey(key: String) {
        comboKeys.remove(key)
    }

    fun sendGiftCombo(
        liveId: String,
        receiverUserId: String,
        selectedGift: Gift,
        key: String,
        comboId: String
    ) {
        // A new send of the same gift cancels the earlier timer and restarts the window; for
        // example, taps at 0s and 1.5s end the combo at 3.5s.
        if (pendingSends.containsKey(selectedGift.id)) {
            val sender = pendingSends[selectedGift.id]
            sender?.dispose()
            pendingSends.remove(selectedGift.id)
        }
        // ends the combo once no further send arrives within two seconds
        pendingSends[selectedGift.id] =
            Single.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .flatMap {
                    // If the gift's entry is no longer in the map when the timer fires, no end
                    // request is made.
                    if (pendingSends.containsKey(selectedGift.id)) {
                        giftApi.endCombo(
                            GiftApiSource.EndComboBody(
                                selectedGift.id,
                                liveId,
                                receiverUserId,
                                comboId
                            )
                        ).also {
                            // The key is dropped when the request is built, before its result
                            // arrives, so a later tap gets a fresh combo id even if ending fails.
                            removeComboKey(key)
                        }
                    } else {
                        Single.just(Unit)
                    }
                }
                .subscribeBy(
                    onSuccess = {
                        pendingSends[selectedGift.id]?.dispose()
                        pendingSends.remove(selectedGift.id)
                    },
                    onError = {
                        pendingSends[selectedGift.id]?.dispose()
                        pendingSends.remove(selectedGift.id)
                    }
                )
    }
}
