/*
 * Singleton analytics event named "wave_dj_play", sent with the fixed position "5" and action "2".
 */
package app.analytics2

object DjPlayEndEvent : AnalyticEvent {

    private const val EVENT_NAME = "wave_dj_play"

    private val PARAMS = listOf("position" to "5", "action" to "2")

    override val event: String
        get() = EVENT_NAME

    override val params: List<Pair<String, String>>
        get() = PARAMS
}
