/*
 * Event for a message sent in a live room, which reports the comment type by its id rather than
 * its enum name.
 */
package app.analytics2

class LiveRoomSendMessageEvent(
    liveId: String,
    type: CommentType
) : AnalyticEvent {

    override val event: String = "wave_live_room_send_message"
    override val params: List<Pair<String, String>> = listOf(
        Pair("live_id", liveId),
        Pair("comment_id", type.id)
    )
}
