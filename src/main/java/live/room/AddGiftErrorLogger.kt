/*
 * Logs a failed gift addition, recording only the error's localized message.
 */
package live.room

import logging.Logger

object AddGiftErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e("add gift fail e:${error.localizedMessage}")
    }
}
