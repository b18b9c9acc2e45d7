/*
 * Describes a home banner interaction as a "wave_home" event, carrying the given position, banner
 * id and action strings as params.
 */
package app.analytics2

data class BannerEvent(
    private val bannerId: String,
    private val action: String,
    private val position: String
) : AnalyticEvent {
    override val event: String
        = "wave_home"

    override val params: List<Pair<String, String>>
        = listOf(
            "position" to position,
            "banner_id" to bannerId,
            "action" to action
        )

}
