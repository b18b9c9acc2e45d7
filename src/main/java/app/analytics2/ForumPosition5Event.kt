/*
 * Like ForumPosition4Event, but reports position "5".
 */
package app.analytics2

object ForumPosition5Event : AnalyticEvent {
    override val event: String
        get() = "wave_forum"

    /**
     * Each read returns a freshly built list.
     */
    override val params: List<Pair<String, String>>
        get() = listOf(
            "action" to "2",
            "position" to "5",
        )
}
