/*
 * Lets a BlossomGiftView act as a function so that each BlossomGift it receives goes straight to
 * showGift.
 */
package app.live.room

import app.display.model.BlossomGift
import com.privolor.waveradio.live.view.gift.BlossomGiftView

class BlossomGiftAnimator(
    private val view: BlossomGiftView,
) : (BlossomGift) -> Unit {

    fun animateGift(gift: BlossomGift) =
        view.showGift(gift)
    override fun invoke(p1: BlossomGift) =
        animateGift(p1)
}
