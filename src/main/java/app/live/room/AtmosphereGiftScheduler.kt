/*
 * Lets an AtmosphereGiftView act as a function over an Int and AtmosphereGift pair, which is
 * passed to enqueueGifts unchanged.
 */
package app.live.room

import app.display.model.AtmosphereGift
import com.privolor.waveradio.live.view.gift.AtmosphereGiftView

class AtmosphereGiftScheduler(
    private val view: AtmosphereGiftView,
) : (Pair<Int, AtmosphereGift>) -> Unit {

    fun scheduleGift(pair: Pair<Int, AtmosphereGift>) =
        view.enqueueGifts(pair)
    override fun invoke(p1: Pair<Int, AtmosphereGift>) =
        scheduleGift(p1)
}
