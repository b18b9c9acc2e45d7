/*
 * Records leaving a live room, sending the live id and the duration as a decimal string.
 */
package app.analytics2

data class LeaveLiveEvents(
    override val event: String = "wave_live_leaved",
    private val liveId: String,
    private val duration: Int
) : AnalyticEvent {
    override val params: List<Pair<String, String>> = listOf(
        "live_id" to liveId,
        "duration" to duration.toString(),
    )
}
