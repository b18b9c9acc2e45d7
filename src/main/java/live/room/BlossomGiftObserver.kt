/*
 * Forwards each blossom gift to the binding's blossom gift view for display, first logging it with
 * the binding's hash code so entries can be told apart per binding.
 */
package live.room

import app.display.model.BlossomGift
import app.ui.binding.LiveRoomBinding
import logging.Logger

class BlossomGiftObserver(
    val binding: LiveRoomBinding
) : (BlossomGift) -> Unit {
    override fun invoke(blossom: BlossomGift) {
        onBlossomGift(blossom)
    }

    private fun onBlossomGift(gift: BlossomGift) {
        Logger.d("Pull observe this:${binding.hashCode()}" +
                " ,newBlossomGift: $gift"
        )
        binding.blossomGiftView.showGift(gift)
    }
}
