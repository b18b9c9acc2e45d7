/*
 * Handles a wishlist gift send click by only writing a fixed log line; the gift detail is unused.
 */
package app.live.room

import com.privolor.waveradio.dto.live.wishlist.WishlistGiftDetail
import logging.Logger

private object SendButtonClickedLogger : (WishlistGiftDetail) -> Unit {
    override fun invoke(detail: WishlistGiftDetail) {
        Logger.log("jordantest onSendButtonClicked")
    }
}
