/*
 * Provides the current time from Tempo when it is initialized and has a value, and otherwise falls
 * back to the device clock. Results are given in the system default zone.
 */
package app.bindingadapters

import logging.Logger
import io.tempo.Tempo
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

object TempoClock {
    private val isTempoReady: Boolean
        get() {
            val isInit = Tempo.isInitialized()
            when (isInit) {
                true -> Logger.debug("get Tempo isInit")
                else -> Logger.warn("get Tempo not init yet, use default")
            }
            return isInit
        }

    fun getInstant(): Instant {
        // Tempo.now() is read before readiness is checked, and each check logs whether Tempo is
        // initialized.
        val epochMillis = Tempo.now()
        return if (isTempoReady && epochMillis != null) {
            Instant.ofEpochMilli(epochMillis)
        } else {
            ZonedDateTime.now(ZoneId.systemDefault()).toInstant()
        }
    }

    fun getZonedNow(): ZonedDateTime {
        return getInstant().atZone(ZoneId.systemDefault())
    }
}
