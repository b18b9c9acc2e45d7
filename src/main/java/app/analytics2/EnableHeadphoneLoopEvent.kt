/*
 * Builds a "wave_live_room" event whose params put the given live and dj ids after the fixed
 * action "2" and position "8".
 */
package app.analytics2

data class EnableHeadphoneLoopEvent(private val liveId: String, private val djId: String) : AnalyticEvent {

    override val event: String = "wave_live_room"

    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to "8",
        "live_id" to liveId,
        "dj_id" to djId,
    )
}
