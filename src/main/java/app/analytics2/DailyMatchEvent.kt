package app.analytics2

/**
 * Stateless event; every instance logs the same name and params, differing from MainPageTestImpressionEvent
 * only by position.
 */
class DailyMatchEvent : AnalyticEvent {


    override val event: String get() {
        return "wave_dailymatch"
    }

    override val params: List<kotlin.Pair<String, String>> get() {
        return listOf(
            Pair("action", "1"),
            Pair("position", "0")
        )
    }

}
