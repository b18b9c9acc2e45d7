/*
 * Impression variant of the live-ended event: action "1", position passed through unchanged.
 */
package app.analytics2

class LiveEndedImpressionEvent(
    position: String,
) : AnalyticEvent {
    override val event: String = "wave_live_ended"

    override val params: List<Pair<String, String>> = listOf(
        "action" to "1",
        "position" to position
    )
}
