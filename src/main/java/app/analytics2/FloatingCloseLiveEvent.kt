/*
 * Matches the floating back event except for position "5"; params keep the order action, position,
 * type.
 */
package app.analytics2

data class FloatingCloseLiveEvent(
    private val action: String,
    private val type: String,
    override val event: String = "wave_floating"
) : AnalyticEvent {

    override val params: List<Pair<String, String>> = listOf(
        "action" to action,
        "position" to "5",
        "type" to type
    )

}
