/*
 * Analytics event reported under the name wave_circle, with fixed action and position values built
 * into a new list on each read.
 */
package circle.room

import app.analytics2.AnalyticEvent

object CircleActionEvent : AnalyticEvent {
    private val EVENT_NAME = "wave_circle"

    override val event: String get() = EVENT_NAME

    override val params: List<Pair<String, String>> get() {
        return listOf(
            Pair("action", "2"),
            Pair("position", "1")
        )
    }
}
