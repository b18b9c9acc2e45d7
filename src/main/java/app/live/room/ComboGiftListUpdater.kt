/*
 * Lets the room binding's combo gift view act as a function over a single ComboGiftMapper value.
 */
package app.live.room

import app.ui.binding.LiveRoomBinding
import com.privolor.waveradio.live.view.gift.ComboGiftView

class ComboGiftListUpdater(
    private val binding: LiveRoomBinding,
) : (ComboGiftView.ComboGiftMapper) -> Unit {

    fun updateComboGifts(gift: ComboGiftView.ComboGiftMapper) {
        // addGifts takes a list, so each incoming gift is wrapped in a one-element list per call.
        binding.comboGiftView.addGifts(listOf(gift))
    }

    override fun invoke(p1: ComboGiftView.ComboGiftMapper) = updateComboGifts(p1)
}
