/*
 * Logs only the error's localized message, with no stack trace, as a plain message.
 */
package com.privolor.waveradio.live.pushstream

import logging.Logger

internal object LocalizedMessageLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.logMessage(t.localizedMessage)
    }
}
