/*
 * Analytics event wave_meet with action 1 and position 1. WaveMeetPosition4Event and
 * WaveMeetPosition5Event send the same action and differ only in position.
 */
package meet

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics2.AnalyticEvent

@StabilityInferred(parameters = 0)
object WaveMeetPosition1Event : AnalyticEvent {
    override val event: String
        get() = "wave_meet"

    override val params: List<Pair<String, String>> = listOf("action" to "1", "position" to "1")
}
