/*
 * Reports "wave_dj_play" at position "0"; the action defaults to "1" when none is given.
 */
package app.analytics2

data class PlaylistActivityDisplay(
    private val action: String = "1"
) : AnalyticEvent {

    override val event: String = "wave_dj_play"

    override val params: List<Pair<String, String>> = listOf("position" to "0", "action" to action)
}
