/*
 * Describes sending a photo in a live room; the caller supplies the action code while position
 * stays 22, which sets it apart from the other wave_live_room events.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class LiveSendPhotoEvent(private val action: String) : AnalyticEvent {
    override val event = "wave_live_room"
    override val params: List<Pair<String, String>> = listOf(
        Pair("action", action),
        Pair("position", "22")
    )
}
