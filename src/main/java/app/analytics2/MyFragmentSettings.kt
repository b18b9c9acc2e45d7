/*
 * Builds a "wave_profile" event whose position is fixed at "21", with the caller's action passed
 * through unchanged.
 */
package app.analytics2

data class MyFragmentSettings(
    private val action: String
) : AnalyticEvent {
    override val event: String
        = "wave_profile"

    override val params: List<Pair<String, String>>
        = listOf(
            "position" to "21",
            "action" to action
        )

}
