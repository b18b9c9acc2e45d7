/*
 * Carries no state: both getters return action "1" at position "0" on every read.
 */
package app.analytics2

class StickyStreamerEvent() : AnalyticEvent {
    override val event: String
        get() = "wave_sticky_streamer"

    override val params: List<Pair<String, String>>
        get() = listOf(
            "action" to "1",
            "position" to "0",
        )
}
