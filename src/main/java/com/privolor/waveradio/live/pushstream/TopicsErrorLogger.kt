/*
 * Logs a failed topics fetch as a failure line followed by the error's localized message.
 */
package com.privolor.waveradio.live.pushstream

import logging.Logger

internal object TopicsErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.logFailure("get topics fail ${t.localizedMessage}")
    }
}
