/*
 * Identifies a streamer, the group call type's code and the live id; sends no action or position.
 */
package app.analytics2

class StreamerEvent(
    userId: String,
    type: GroupCallType,
    liveId: String
) : AnalyticEvent {
    override val event: String = "wave_streamer"

    override val params: List<Pair<String, String>> = listOf(
        "user_id" to userId,
        "type" to type.value,
        "live_id" to liveId
    )

}
