/*
 * Describes entering a live room as an analytics event; action and position are fixed codes, and
 * only the live and streamer ids change from one instance to the next.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class LiveEnterEvent(liveId: String, streamerId: String) : AnalyticEvent {
    override val event = "wave_live_room"
    override val params: List<Pair<String, String>> = listOf(
        Pair("action", "1"),
        Pair("position", "0"),
        Pair("live_id", liveId),
        Pair("dj_id", streamerId)
    )
}
