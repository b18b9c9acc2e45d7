package com.privolor.waveradio.analytics

import app.analytics2.AnalyticEvent

/** A screen was shown; the event is named after the screen. */
class ScreenViewEvent(override val event: String) : AnalyticEvent {
    override val params: List<Pair<String, String?>> = emptyList()
}
