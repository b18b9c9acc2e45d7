/*
 * Live-room click at position "17", tagged with the role's enum ordinal.
 */
package app.analytics2

data class ShortCutClickEvent(private val role: LiveRole) : AnalyticEvent {
    override val event: String = "wave_live_room"
    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to "17",
        "role" to role.ordinal.toString()
    )
}
