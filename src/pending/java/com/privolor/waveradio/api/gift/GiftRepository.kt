package com.privolor.waveradio.api.gift

import N8.y_2

import androidx.compose.runtime.internal.StabilityInferred

import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.SendGift
import com.privolor.waveradio.dto.gift.SendGiftResponse
import com.privolor.waveradio.util.data.Page

import Q8.a_2

/**
 * Wraps GiftApiSource so each call delivers its result on the scheduler from Q8.a_2.a().
 */
@StabilityInferred(parameters = 0)
class GiftRepository(private val giftApiSource: GiftApiSource) {

    // z: observeOn the given scheduler
    fun getGifts(page: Page<Gift>): y_2<Page<Gift>> =
        giftApiSource.getGifts(page.cursor ?: "").z(a_2.a())

    fun sendGift(sendGift: SendGift): y_2<SendGiftResponse> =
        giftApiSource.sendGift(sendGift).z(a_2.a())

    // m: observeOn, x: toSingle emitting Unit on completion
    fun endCombo(body: GiftApiSource.EndComboBody): y_2<Unit> =
        giftApiSource.endGiftCombo(body).m(a_2.a()).x { Unit }
}
