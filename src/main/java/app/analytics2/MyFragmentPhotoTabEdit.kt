/*
 * Builds a "wave_profile" event whose position is fixed at "34", with the caller's action passed
 * through unchanged.
 */
package app.analytics2

data class MyFragmentPhotoTabEdit(
    private val action: String
) : AnalyticEvent {
    override val event: String
        = "wave_profile"

    override val params: List<Pair<String, String>>
        = listOf(
            "position" to "34",
            "action" to action
        )

}
