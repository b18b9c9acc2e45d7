/*
 * Live room analytics event that carries the given action, always at position 14.
 */
package app.analytics2

class LiveRoomEvent(action: String) : AnalyticEvent {
    override val event: String = "wave_live_room"
    override val params: List<Pair<String, String>> = listOf(
        Pair("action", action),
        Pair("position", "14")

    )
}
