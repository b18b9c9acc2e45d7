/*
 * Lets a FullScreenGiftView act as a function, so each NewFullScreenGift it receives is passed on
 * to publishGift.
 */
package app.live.room

import app.display.model.NewFullScreenGift
import com.privolor.waveradio.live.view.gift.FullScreenGiftView

class FullScreenGiftScheduler(
    private val view: FullScreenGiftView,
) : (NewFullScreenGift) -> Unit {

    fun scheduleGift(gift: NewFullScreenGift) =
        view.publishGift(gift)

    override fun invoke(p1: NewFullScreenGift) = scheduleGift(p1)
}
