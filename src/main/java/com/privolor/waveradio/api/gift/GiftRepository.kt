package com.privolor.waveradio.api.gift

import io.reactivex.Single

import androidx.compose.runtime.internal.StabilityInferred

import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.SendGift
import com.privolor.waveradio.dto.gift.SendGiftResponse
import com.privolor.waveradio.util.data.Page

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Wraps GiftApiSource so each call delivers its result on the scheduler from AndroidSchedulers.mainThread().
 */
@StabilityInferred(parameters = 0)
class GiftRepository(private val giftApiSource: GiftApiSource) {

    // z: observeOn the given scheduler
    fun getGifts(page: Page<Gift>): Single<Page<Gift>> =
        giftApiSource.getGifts(page.cursor ?: "").observeOn(AndroidSchedulers.mainThread())

    fun sendGift(sendGift: SendGift): Single<SendGiftResponse> =
        giftApiSource.sendGift(sendGift).observeOn(AndroidSchedulers.mainThread())

    // m: observeOn, x: toSingle emitting Unit on completion
    fun endCombo(body: GiftApiSource.EndComboBody): Single<Unit> =
        giftApiSource.endGiftCombo(body).observeOn(AndroidSchedulers.mainThread()).toSingle { Unit }
}
