/*
 * Builds a "wave_profile" event whose position is fixed at "12", with the caller's action string
 * passed through.
 */
package app.analytics2

data class MyFragmentFollowings(
    private val action: String
) : AnalyticEvent {
    override val event: String
        = "wave_profile"

    override val params: List<Pair<String, String>>
        = listOf(
            "position" to "12",
            "action" to action
        )

}
