/*
 * Describes a single analytics event named wave_red_envelope with two fixed string parameters.
 */
package app.redenvelope

import app.analytics2.AnalyticEvent

object RedEnvelopeEvent : AnalyticEvent {
    override val event: String = "wave_red_envelope"
    override val params: List<Pair<String, String>> = listOf(
            "action" to "2",
            "position" to "1",
    )
}
