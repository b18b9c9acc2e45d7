/*
 * Event for a random live switch, whose params are getters, so the list is rebuilt on every read.
 */
package app.analytics2

data class RandomSwitchActionEvent(
    val liveId: String
): AnalyticEvent {
    override val event: String get() = "wave_live_random_switch"
    override val params: List<Pair<String, String>> get() = listOf(
        Pair("live_id", liveId)
    )
}
