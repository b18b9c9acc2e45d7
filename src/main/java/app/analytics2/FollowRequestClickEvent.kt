/*
 * Reports a follow click at position "21" and sends the duration as decimal text under "period",
 * so 30 becomes "30".
 */
package app.analytics2

data class FollowRequestClickEvent(
    private val duration: Int
) : AnalyticEvent {

    override val event: String = "waveFireEventLiveRoomPositionCommentFollow"

    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to "21",
        "period" to duration.toString()
    )
}
