/*
 * Turns a tap on a gift at a page index into a send request on the fragment's view model. The
 * direction and hide-point flags are read from Compose State when the click happens, not when the
 * handler is built.
 */
package com.privolor.waveradio.collections.gift

import androidx.compose.runtime.State

import com.privolor.waveradio.dto.collections.gift.CollectionGiftDto
import com.privolor.waveradio.dto.collections.gift.GiftDirection

internal class GiftClickHandler(
    private val fragment: CollectionGiftDetailPagerFragment,
    private val direction: State<GiftDirection>,
    private val hidePoint: State<Boolean>
) : Function2<Int, CollectionGiftDto, Unit> {
    override fun invoke(index: Int, gift: CollectionGiftDto) {
        with(fragment) {
            viewModel.sendGift(
                userId = userId.state().value,
                giftId = gift.id,
                direction = direction.value,
                hidePoint = hidePoint.value,
                selectedIndex = index
            )
        }
    }
}
