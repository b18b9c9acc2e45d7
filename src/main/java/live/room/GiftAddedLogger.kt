/*
 * Debug-logs the gift half of a gift and image view pair when a gift is added.
 */
package live.room

import android.widget.ImageView
import app.display.model.NewGift as AddedGift
import logging.Logger

object GiftAddedLogger : (Pair<AddedGift, ImageView>) -> Unit {
    override fun invoke(pair: Pair<AddedGift, ImageView>) {
        val (gift, view) = pair
        Logger.d(">>>>> 1 add gift $gift")
    }
}
