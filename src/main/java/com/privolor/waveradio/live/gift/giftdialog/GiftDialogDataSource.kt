/*
 * Declares what the gift panel needs from a backend: a coin balance, gift tabs for a receiver,
 * sending a gift with a discount flag and combo id, and a toast event name.
 */
package com.privolor.waveradio.live.gift.giftdialog

import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.dto.gift.Gift
import com.privolor.waveradio.dto.gift.GiftTabResponse
import io.reactivex.Completable
import io.reactivex.Single

interface GiftDialogDataSource {

    fun getCoinBalance(userId: String?): Single<Int>

    fun fetchGiftTabs(receiver: UserDto?): Single<GiftTabResponse>

    fun sendGift(
        selectedGift: Gift,
        receiver: UserDto,
        isDiscountGift: Boolean,
        comboId: String
    ): Completable

    fun getToastEventName(): String
}
