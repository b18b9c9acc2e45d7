package app.analytics2

/**
 * A single shared "wave_dj_play" event whose position and action params are fixed, so no instances
 * are needed.
 */
object WaveDjPlayEvent : AnalyticEvent {
    private val EVENT = "wave_dj_play"
    private val PARAMS = listOf(
            "position" to "4",
            "action" to "2"
        )
    override val event: String
        get() = EVENT
    override val params: List<Pair<String, String>>
        get() = PARAMS
}
