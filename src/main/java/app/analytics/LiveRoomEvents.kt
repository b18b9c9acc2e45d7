package app.analytics

import app.analytics2.AnalyticEvent

/** A tap on one of the live room's buttons. */
data class ButtonClickEvent(private val action: String, private val position: String) : AnalyticEvent {
    override val event = "wave_live_room_button"
    override val params = listOf("action" to action, "position" to position)
}

/** The game entrance shown (action "1") in a live room. */
data class GameEntranceEvent(private val action: String) : AnalyticEvent {
    override val event = "wave_game_entrance"
    override val params = listOf("action" to action)
}

/** A live room opened. */
object LiveRoomOpenEvent : AnalyticEvent {
    override val event = "wave_live_room_open"
    override val params = emptyList<Pair<String, String>>()
}

/** Who enters a live room. */
enum class EnterRole(val value: String) { Listener("1"), Streamer("2") }

/** Counts the messages a room showed, for the impression it made. */
class ImpressionTracker {
    var messageCount = 0
        private set

    fun onMessageCount(count: Int) {
        messageCount = maxOf(messageCount, count)
    }
}
