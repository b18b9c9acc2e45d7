/*
 * Impression analytics event under a caller-chosen name, with action always 1 and position
 * defaulting to 0.
 */
package app.analytics2

data class ImpressionEvent(
    val eventName: String,
    val position: String = "0",
    val pair: Pair<String, String> = Pair("", "")
) : AnalyticEvent {
    override val event: String = eventName
    override val params: List<Pair<String, String>> =
        listOf(
            Pair("action", "1"),
            Pair("position", position)
        ).run {
            // The extra pair is appended only when both its key and its value are non-empty, so
            // the default pair is never added.
            if (pair.first.isNotEmpty() && pair.second.isNotEmpty()) {
                this + pair
            } else this
        }
}
