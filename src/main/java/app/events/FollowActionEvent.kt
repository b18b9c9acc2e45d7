package app.events

import app.analytics2.AnalyticEvent
import app.analytics2.FollowUserEventFrom

/** The follow button on a forum post: action "1" when it is shown, "2" when it is used. */
data class FollowActionEvent(private val action: String) : AnalyticEvent {
    override val event: String = "wave_follow_user"
    override val params: List<Pair<String, String>> =
        listOf("action" to action, "position" to FollowUserEventFrom.FromForum.value)
}
