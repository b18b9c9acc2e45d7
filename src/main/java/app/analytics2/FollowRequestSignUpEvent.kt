/*
 * Shares its event name with FollowRequestImpressionEvent but sends action "4", with position
 * still "21".
 */
package app.analytics2

data class FollowRequestSignUpEvent(private val duration: Int) : AnalyticEvent {
    override val event = "waveFireEventLiveRoomPositionCommentFollow"

    /**
     * Period is the duration as decimal text.
     */
    override val params: List<Pair<String, String>> = listOf(
        "action" to "4",
        "position" to "21",
        "period" to duration.toString(),
    )
}
