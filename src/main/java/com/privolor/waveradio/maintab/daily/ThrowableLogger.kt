/*
 * Passes each throwable it receives straight to Logger.logError.
 */
package com.privolor.waveradio.maintab.daily

import logging.Logger

object ThrowableLogger : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        Logger.logError(throwable)
    }
}
