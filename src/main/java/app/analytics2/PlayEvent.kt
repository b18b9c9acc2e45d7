/*
 * Singleton "wave_play" event whose getter builds a new list of two entries, action "2" and
 * position "8", on each read.
 */
package app.analytics2

object PlayEvent : AnalyticEvent {

    override val event: String
        get() = "wave_play"

    override val params: List<Pair<String, String>>
        get() = listOf(
            "action" to "2",
            "position" to "8",
        )
}
