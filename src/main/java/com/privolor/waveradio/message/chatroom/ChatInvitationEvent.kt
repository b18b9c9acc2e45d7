/*
 * Analytics event for a chat invitation; each read returns the same fixed event name and fixed
 * action and position parameters.
 */
package com.privolor.waveradio.message.chatroom

import app.analytics2.AnalyticEvent

object ChatInvitationEvent : AnalyticEvent {
    override val event: String
        get() = EVENT_NAME

    private const val EVENT_NAME = "wave_chat_invitation"

    override val params: List<Pair<String, String>>
        get() = listOf(
            "action" to "1",
            "position" to "0"
        )
}
