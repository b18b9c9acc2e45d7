// Stand-in for Tempo (io.tempo time sync, not served): no time server here, so the device clock stays the only source.
package io.tempo

import android.app.Application

sealed class TempoEvent {
    class Initialized(val application: Application) : TempoEvent()
}

object Tempo {
    private val listeners = mutableListOf<(TempoEvent) -> Unit>()

    private var initialized = false

    fun initialize(application: Application) {
        initialized = true
        val event = TempoEvent.Initialized(application)
        listeners.toList().forEach { it(event) }
    }

    fun isInitialized(): Boolean = initialized

    /** Epoch millis once initialised, else null. */
    fun now(): Long? = if (initialized) System.currentTimeMillis() else null

    fun addEventsListener(listener: (TempoEvent) -> Unit) {
        listeners += listener
    }
}
