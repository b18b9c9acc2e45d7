/*
 * Reports a category item click as a "wave_home" event, with fixed action and position codes plus
 * the clicked tag id.
 */
package app.analytics2

data class CategoryListItemClick(
    private val tagId: String
) : AnalyticEvent {
    override val event: String
        = "wave_home"

    override val params: List<Pair<String, String>>
        = listOf(
            "action" to "2",
            "position" to "15",
            "tag_id" to tagId
        )

}
