/*
 * Search-entry analytics event with no params by default; both fields can be overridden.
 */
package app.analytics.event

import app.analytics2.AnalyticEvent

data class EnterSearch(
    override val params: List<Pair<String, String>> = listOf(),
    override val event: String = "wave_enter_search"
) : AnalyticEvent
