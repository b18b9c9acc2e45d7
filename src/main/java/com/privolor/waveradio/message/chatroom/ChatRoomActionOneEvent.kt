/*
 * Chat-room analytics event with the same name, sending action "1" and position "0".
 */
package com.privolor.waveradio.message.chatroom

import app.analytics2.AnalyticEvent

object ChatRoomActionOneEvent : AnalyticEvent {
    override val event = "wave_chatroom"
    override val params: List<Pair<String, String>>
        get() = listOf("action" to "1", "position" to "0")
}
