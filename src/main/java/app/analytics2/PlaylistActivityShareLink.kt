/*
 * Analytics event under "wave_dj_play" at fixed position "1", with the action chosen by the
 * caller.
 */
package app.analytics2

data class PlaylistActivityShareLink(private val action: String) : AnalyticEvent {
    override val event = "wave_dj_play"

    override val params: List<Pair<String, String>> = listOf(
        "position" to "1",
        "action" to action,
    )
}
