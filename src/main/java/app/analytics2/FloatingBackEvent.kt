/*
 * Reports a floating event at the fixed position "4", carrying the caller's action and type, with
 * an event name that can be overridden.
 */
package app.analytics2

data class FloatingBackEvent(
    private val action: String,
    private val type: String,
    override val event: String = "wave_floating",
) : AnalyticEvent {

    override val params: List<Pair<String, String>> = listOf(
        "action" to action,
        "position" to "4",
        "type" to type
    )
}
