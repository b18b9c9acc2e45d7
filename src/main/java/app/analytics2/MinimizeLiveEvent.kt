/*
 * Describes a wave_live_room event at position 9, with the given action as its only variable
 * param.
 */
package app.analytics2

data class MinimizeLiveEvent(private val action: String) : AnalyticEvent {

    override val event: String get() {
        return "wave_live_room"
    }

    override val params: List<Pair<String, String>> get() {
        return listOf(
            Pair("action", action),
            Pair("position", "9")
        )
    }
}
