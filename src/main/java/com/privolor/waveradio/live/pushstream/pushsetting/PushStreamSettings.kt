package com.privolor.waveradio.live.pushstream.pushsetting

/** The settings page's helper; the page keeps one but asks nothing of it. */
class PushStreamSettings {
    companion object {
        fun createDefault() = PushStreamSettings()
    }
}
