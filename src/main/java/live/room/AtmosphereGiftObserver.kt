/*
 * Receives atmosphere gifts paired with an Int, logs each one with the binding's hash code, and
 * queues it on the binding's atmosphere gift view.
 */
package live.room

import app.display.model.AtmosphereGift
import app.ui.binding.LiveRoomBinding
import logging.Logger

class AtmosphereGiftObserver(
    val binding: LiveRoomBinding
) : (Pair<Int, AtmosphereGift>) -> Unit {
    override fun invoke(gift: Pair<Int, AtmosphereGift>) {
        onAtmosphereGift(gift)
    }

    private fun onAtmosphereGift(gift: Pair<Int, AtmosphereGift>) {
        Logger.d("Pull observe this:${binding.hashCode()}" +
                " ,newAtmosphereGift: $gift"
        )
        // The whole pair, Int included, is handed over unchanged.
        binding.atmosphereGiftView.enqueueGifts(gift)
    }
}
