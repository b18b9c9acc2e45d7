/*
 * Live-room analytics event: the caller's action, plus a position always sent as "6".
 */
package app.analytics.event

import app.analytics2.AnalyticEvent

data class AnnounceEvent(private val action:String) : AnalyticEvent {
    override val event: String = "wave_live_room"
    override val params: List<Pair<String, String>> = listOf(
        "action" to action,
        "position" to "6",
    )
}
