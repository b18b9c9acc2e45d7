/*
 * Analytics event with fixed action "1" and position "21", plus a caller-given duration.
 */
package app.analytics2

data class FollowRequestImpressionEvent(private val duration: Int) : AnalyticEvent {
    override val event = "waveFireEventLiveRoomPositionCommentFollow"

    /**
     * A duration of 45 is sent as period "45".
     */
    override val params: List<Pair<String, String>> = listOf(
        "action" to "1",
        "position" to "21",
        "period" to duration.toString(),
    )
}
