package app.analytics2

/**
 * Fixed event with constant params; as an object, every log sends identical values.
 */
public object MainpageTestEvent : AnalyticEvent {
    override fun getEvent(): String {
        return "wave_mainpage_test"
    }
    override fun getParams(): List<Pair<String, String>> {
        return listOf(
            Pair("action", "1"),
            Pair("position", "1")
        )
    }
}
