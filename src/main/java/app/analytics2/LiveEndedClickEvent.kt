/*
 * Click counterpart of LiveEndedImpressionEvent: same event name, action "2", caller-supplied
 * position string.
 */
package app.analytics2

class LiveEndedClickEvent(
    position: String,
) : AnalyticEvent {
    override val event: String = "wave_live_ended"
    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to position
    )
}
