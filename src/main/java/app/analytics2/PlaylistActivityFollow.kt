/*
 * Reports "wave_dj_play" at position "3" with the action code the caller picks.
 */
package app.analytics2

data class PlaylistActivityFollow(private val action: String) : AnalyticEvent {

    override val event: String = "wave_dj_play"

    override val params: List<Pair<String, String>> = listOf("position" to "3", "action" to action)
}
