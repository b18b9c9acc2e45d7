/*
 * Describes a chat-room analytics event with fixed parameters.
 */
package com.privolor.waveradio.message.chatroom

import app.analytics2.AnalyticEvent

object ChatRoomActionElevenEvent : AnalyticEvent {
    override val event: String = "wave_chatroom"
    /**
     * Builds a new list on every read.
     */
    override val params: List<Pair<String, String>>
        get() = listOf(
            "action" to "11",
            "position" to "0"
        )
}
