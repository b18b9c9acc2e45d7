/*
 * Shares the "wave_dj_play" name with the end event, so only position "4" and action "1" tell this
 * start event apart.
 */
package app.analytics2

object DjPlayStartEvent : AnalyticEvent {

    private const val EVENT_NAME = "wave_dj_play"

    private val PARAMS = listOf("position" to "4", "action" to "1")

    override val event: String
        get() = EVENT_NAME

    override val params: List<Pair<String, String>>
        get() = PARAMS
}
