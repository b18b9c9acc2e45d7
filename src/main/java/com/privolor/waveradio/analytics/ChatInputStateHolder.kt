package com.privolor.waveradio.analytics

/** Counts the messages a chat screen's input has sent. */
class ChatInputStateHolder {
    private var sent = 0

    fun track() {
        sent++
    }
}
