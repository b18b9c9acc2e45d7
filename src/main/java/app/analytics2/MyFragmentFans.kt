/*
 * Builds a "wave_profile" event whose position is fixed at "11", with the caller's action string
 * passed through.
 */
package app.analytics2

data class MyFragmentFans(
    private val action: String
) : AnalyticEvent {
    override val event: String
        = "wave_profile"

    override val params: List<Pair<String, String>>
        = listOf(
            "position" to "11",
            "action" to action
        )

}
