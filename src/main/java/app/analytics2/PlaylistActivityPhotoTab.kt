/*
 * Sends "wave_dj_play" with position "12" and the action string passed at construction.
 */
package app.analytics2

data class PlaylistActivityPhotoTab(private val action: String) : AnalyticEvent {

    override val event: String = "wave_dj_play"

    override val params: List<Pair<String, String>> = listOf("position" to "12", "action" to action)
}
