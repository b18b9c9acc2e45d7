/*
 * Logs each new full-screen gift with the binding's hash code, then publishes it to the binding's
 * full-screen gift view.
 */
package live.room

import app.display.model.NewFullScreenGift
import app.ui.binding.LiveRoomBinding
import logging.Logger

class FullScreenGiftObserver(
    val binding: LiveRoomBinding
) : (NewFullScreenGift) -> Unit {
    override fun invoke(gift: NewFullScreenGift) {
        onFullScreenGift(gift)
    }

    private fun onFullScreenGift(gift: NewFullScreenGift) {
        Logger.d("Pull observe this:${binding.hashCode()}" +
                " ,newFullScreenGift: $gift"
        )
        binding.fullScreenGiftView.publishGift(gift)
    }
}
