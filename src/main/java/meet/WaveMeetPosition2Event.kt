/*
 * Analytics event wave_meet with action 2 and position 2, unlike the other position events here,
 * which all send action 1.
 */
package meet

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics2.AnalyticEvent

@StabilityInferred(parameters = 0)
object WaveMeetPosition2Event : AnalyticEvent {
    override val event: String
        get() = "wave_meet"

    override val params: List<Pair<String, String>> = listOf("action" to "2", "position" to "2")
}
