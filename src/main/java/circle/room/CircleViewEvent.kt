/*
 * Analytics event named wave_circle, like CircleActionEvent, but carrying different fixed action
 * and position values.
 */
package circle.room

import app.analytics2.AnalyticEvent

object CircleViewEvent : AnalyticEvent {
    private val EVENT_NAME = "wave_circle"

    override val event: String get() = EVENT_NAME

    override val params: List<Pair<String, String>> get() {
        return listOf(
            Pair("action", "1"),
            Pair("position", "0")
        )
    }
}
