/*
 * Share-app event logged under the home event name at position 18, carrying the given action.
 */
package app.analytics2

data class ShareAppEvent(
    private val action: String
) : AnalyticEvent {
    override val event: String = "wave_home"
    override val params: List<Pair<String, String>> = listOf(
        Pair("position", "18"),
        Pair("action", action)
    )
}
