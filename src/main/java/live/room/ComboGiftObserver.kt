/*
 * Hands each combo gift to the binding's combo gift view, logging only its combo count beforehand.
 */
package live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.live.view.gift.ComboGiftView
import logging.Logger

class ComboGiftObserver(
    val binding: LiveRoomBinding
) : (ComboGiftView.ComboGiftMapper) -> Unit {
    override fun invoke(gift: ComboGiftView.ComboGiftMapper) {
        onComboGift(gift)
    }

    private fun onComboGift(gift: ComboGiftView.ComboGiftMapper) {
        Logger.d("Pull observe this:${binding.hashCode()}" +
                " ,newComboGift: comboCnt: ${gift.comboCount}"
        )
        // addGifts takes a list, so the single gift is wrapped in a one-element list.
        binding.comboGiftView.addGifts(listOf(gift))
    }

}
