package app.analytics2

/**
 * Constant "wave_profile" event with position "23" and action "2"; every log sends identical
 * values.
 */
object ProfileDetailEvent : AnalyticEvent {
    override fun getEvent(): String {
        return "wave_profile"
    }

    override fun getParams(): List<kotlin.Pair<String, String>> {
        return listOf(
            Pair("position", "23"),
            Pair("action", "2")
        )

    }
}
