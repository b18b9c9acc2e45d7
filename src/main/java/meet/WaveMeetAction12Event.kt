/*
 * Analytics event named wave_meet whose only parameter is action 12. The name comes from a getter,
 * while the parameter list is built once.
 */
package meet

import androidx.compose.runtime.internal.StabilityInferred
import app.analytics2.AnalyticEvent

@StabilityInferred(parameters = 0)
object WaveMeetAction12Event : AnalyticEvent {
    override val event: String
        get() = "wave_meet"

    override val params: List<Pair<String, String>> = listOf("action" to "12")
}
