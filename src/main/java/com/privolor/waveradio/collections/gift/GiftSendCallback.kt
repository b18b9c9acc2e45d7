/*
 * Wraps a send action as a callback that takes only the recipient id, supplying dto's gift id, or
 * fallbackDto's when dto is null.
 */
package com.privolor.waveradio.collections.gift

import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto

class GiftSendCallback(
    private val onSend: (String, String) -> Unit,
    private val dto: CollectionGiftDto?,
    private val fallbackDto: CollectionGiftDto
) : (String) -> Unit {

    override fun invoke(toUserId: String) {
        val giftId = dto?.id ?: fallbackDto.id
        onSend.invoke(giftId, toUserId)
    }
}
