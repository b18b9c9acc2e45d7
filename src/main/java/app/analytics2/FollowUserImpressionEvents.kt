/*
 * Impression counterpart of FollowUserActionEvents: it uses the same event name and keys, but
 * action defaults to "1" and the user id may be omitted.
 */
package app.analytics2

data class FollowUserImpressionEvents(
    override val event: String = "wave_follow_user",
    private val action: String = "1",
    private val followUserEventFrom: FollowUserEventFrom,
    private val userId: String = "",
) : AnalyticEvent {
    override val params = listOf(
        "action" to action,
        "from" to followUserEventFrom.value,
        "user_id" to userId,
    )
}
