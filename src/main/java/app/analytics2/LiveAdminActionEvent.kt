/*
 * Reports a moderation action as action "2", sending the action's own code as the position.
 */
package app.analytics2

class LiveAdminActionEvent(
    action: ModerationAction,
) : AnalyticEvent {
    override val event: String = "wave_live_admin_action"

    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to action.value
    )
}
