/*
 * Successful-search analytics event whose only param is the keyword, under an overridable event
 * name.
 */
package app.analytics.event

import app.analytics2.AnalyticEvent

data class SearchSuccess(
    private val keyword: String,
    override val event: String = "wave_search_success"
) : AnalyticEvent {
    override val params: List<Pair<String, String>> = listOf(
        "keyword" to keyword,
    )
}
