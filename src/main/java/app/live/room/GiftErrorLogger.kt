/*
 * Logs gift failures as text only, with a fixed prefix and the throwable's message.
 */
package app.live.room

import logging.Logger

/**
 * Gift error logging.
 */
object GiftErrorLogger : (Throwable) -> Unit {

    fun onError(e: Throwable) {
        // Only localizedMessage is kept, and a null message is appended as the text "null".
        Logger.error("add gift fail at pushStreamSide e:" + e.localizedMessage)
    }

    override fun invoke(e: Throwable) = onError(e)
}
