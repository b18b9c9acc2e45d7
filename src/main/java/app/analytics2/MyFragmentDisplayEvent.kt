/*
 * Reports a profile screen display as a "wave_profile" event, with fixed position and action codes
 * and the given tab index.
 */
package app.analytics2

data class MyFragmentDisplayEvent(
    private val tabIndex: String
) : AnalyticEvent {
    override val event: String
        = "wave_profile"

    override val params: List<Pair<String,String>>
        = listOf(
            "position" to "0",
            "action" to "1",
            "tab_index" to tabIndex
        )

}
