/*
 * Reports "wave_dj_play" at position "2", tagged with whatever action string the caller supplies.
 */
package app.analytics2

data class PlaylistActivityMessage(private val action: String) : AnalyticEvent {

    override val event: String = "wave_dj_play"

    override val params: List<Pair<String, String>> = listOf("position" to "2", "action" to action)
}
