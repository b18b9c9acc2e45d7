/*
 * Home screen analytics event that reports its action and position, and whose event name can be
 * overridden.
 */
package app.analytics2

data class HomeEvents(
    val action: String,
    val position: String,
    override val event: String = "wave_home"
    ) : AnalyticEvent {

    override val params: List<Pair<String, String>> = listOf(
        Pair("action", action),
        Pair("position", position)
    )
}
