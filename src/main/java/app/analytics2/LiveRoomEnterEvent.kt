/*
 * Singleton "wave_live_room" event with action "1" and position "15", sharing its name with the
 * headphone loop event.
 */
package app.analytics2

object LiveRoomEnterEvent : AnalyticEvent {

    private const val EVENT_NAME = "wave_live_room"

    private val PARAMS = listOf("action" to "1", "position" to "15")

    override val event: String
        get() = EVENT_NAME

    override val params: List<Pair<String, String>>
        get() = PARAMS
}
