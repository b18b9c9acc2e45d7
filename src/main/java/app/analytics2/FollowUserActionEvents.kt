/*
 * Follow-user analytics event with a caller-given source and user id; the event name and action
 * have defaults that can be overridden.
 */
package app.analytics2

data class FollowUserActionEvents(
    override val event: String = "wave_follow_user",
    private val action: String = "2",
    private val followUserEventFrom: FollowUserEventFrom,
    private val userId: String
) : AnalyticEvent {
    /**
     * The from value is the enum's string, so FromForum sends "5".
     */
    override val params: List<Pair<String, String>> = listOf(
        "action" to action,
        "from" to followUserEventFrom.value,
        "user_id" to userId,
    )
}
