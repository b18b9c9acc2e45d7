/*
 * Builds the wave_achievement event with a fixed position of 0 plus the given action and user id,
 * and toString prints both values for logs.
 */
package app.analytics2

data class AchievementPageEvent(private val action: String, private val userId: String) : AnalyticEvent {
    override val event: String get() {
        return "wave_achievement"
    }

    override val params: List<kotlin.Pair<String, String>> get() {
        return listOf(
            Pair("position", "0"),
            Pair("action", action),
            Pair("user_id", userId)
        )

    }

    override fun toString(): String {
        return "AchievementPage(action=$action, userId=$userId)"
    }
}
