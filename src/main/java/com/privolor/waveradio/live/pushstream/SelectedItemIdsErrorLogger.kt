/*
 * Logs a failure while observing selected item ids as an error that includes the throwable.
 */
package com.privolor.waveradio.live.pushstream

import logging.Logger

internal object SelectedItemIdsErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.logError(t, "Observe selectedItemIds failed")
    }
}
