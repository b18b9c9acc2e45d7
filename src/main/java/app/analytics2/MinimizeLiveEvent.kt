package app.analytics2

/**
 * Shares the event name "wave_live_room"; position is fixed at "9" and only action varies per
 * instance.
 */
data class MinimizeLiveEvent(private val action: String) : AnalyticEvent {

    override fun getEvent(): String {
        return "wave_live_room"
    }

    override fun getParams(): List<Pair<String, String>> {
        return listOf(
            Pair("action", action),
            Pair("position", "9")
        )
    }
}
