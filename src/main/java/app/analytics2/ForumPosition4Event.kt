/*
 * Singleton forum analytics event with fixed action "2" and position "4".
 */
package app.analytics2

object ForumPosition4Event : AnalyticEvent {
    override val event: String
        get() = "wave_forum"

    /**
     * The getter rebuilds the list on each read.
     */
    override val params: List<Pair<String, String>>
        get() = listOf(
            "action" to "2",
            "position" to "4",
        )
}
