/*
 * Describes receiving gifts in a live room as an analytics event, passing the given gift number
 * string through beside fixed action and position codes.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class LiveReceiveGiftEvent(giftNumber: String) : AnalyticEvent {
    override val event = "wave_live_room"
    override val params: List<Pair<String, String>> = listOf(
        "action" to "2",
        "position" to "32",
        "receiveGiftNumber" to giftNumber
    )
}
