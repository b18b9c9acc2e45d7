/*
 * Reports "wave_profile" at position "2" with the action code the caller passes in.
 */
package app.analytics2

data class MyFragmentShareLink(private val action: String) : AnalyticEvent {

    override val event: String = "wave_profile"

    override val params: List<Pair<String, String>> = listOf("position" to "2", "action" to action)
}
