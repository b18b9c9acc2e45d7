/*
 * Fixed live-room event: action "2" at position "13", tagged with the given live id.
 */
package app.analytics2

class LiveRoomViewEvent(
    liveId: String
) : AnalyticEvent {
    override val event: String = "wave_live_room"

    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to "13",
        "live_id" to liveId
    )
}
