/*
 * Two singleton events for the same main-page test differ only in action code, 2 for the click and
 * 1 for the impression, both at position 1; their getters build a fresh list on every read.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object MainPageTestClickEvent: AnalyticEvent {
    override val event: String
        get() = "wave_mainpage_test"

    override val params: List<Pair<String, String>>
        get() = listOf(
            Pair("action", "2"),
            Pair("position", "1")
        )
}

public object MainPageTestImpressionEvent : AnalyticEvent {
    override val event: String get() {
        return "wave_mainpage_test"
    }
    override val params: List<Pair<String, String>> get() {
        return listOf(
            Pair("action", "1"),
            Pair("position", "1")
        )
    }
}
