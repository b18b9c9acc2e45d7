/*
 * Fixed forum analytics event, always sent with action 1 and position 4.
 */
package app.analytics2

object ForumEvent: AnalyticEvent {
    override val event: String get() = "wave_forum"
    override val params: List<Pair<String, String>> get() = listOf(
        Pair("action", "1"),
        Pair("position", "4")
    )
}
