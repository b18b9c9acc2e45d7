/*
 * Logs atmosphere gift errors as an error entry that records whether the binding's atmosphere gift
 * view is null, alongside the error's description.
 */
package live.room

import app.ui.binding.LiveRoomBinding
import logging.Logger
import util.describeError

class AtmosphereErrorLogger(
    val binding: LiveRoomBinding
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.e(
            Throwable("AtmosphereGift"), ", " +
                "View is null?: ${binding.atmosphereGiftView == null}, " +
                "e: ${e.describeError()}"
        )
    }
}
