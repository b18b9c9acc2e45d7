/*
 * Logs an atmosphere gift animation failure through the error log with a tagged throwable.
 */
package com.privolor.waveradio.live.view.gift

import logging.Logger

object AtmosphereGiftErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e(Throwable("AtmosphereGift"), "animateGift error ${error.localizedMessage}")
    }
}
