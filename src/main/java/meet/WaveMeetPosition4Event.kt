/*
 * Analytics event wave_meet sending action 1 with position 4. Only the position differs from
 * WaveMeetPosition1Event.
 */
package meet

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics2.AnalyticEvent

@StabilityInferred(parameters = 0)
object WaveMeetPosition4Event : AnalyticEvent {
    override val event: String
        get() = "wave_meet"

    override val params: List<Pair<String, String>> = listOf("action" to "1", "position" to "4")
}
