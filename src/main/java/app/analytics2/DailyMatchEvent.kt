package app.analytics2

/**
 * Stateless event; every instance logs the same name and params, differing from MainpageTestEvent
 * only by position.
 */
class DailyMatchEvent : AnalyticEvent {


    override fun getEvent(): String {
        return "wave_dailymatch"
    }

    override fun getParams(): List<kotlin.Pair<String, String>> {
        return listOf(
            Pair("action", "1"),
            Pair("position", "0")
        )
    }

}
