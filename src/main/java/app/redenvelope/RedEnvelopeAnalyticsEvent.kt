/*
 * Defines a fixed analytics event with two constant parameters for logging.
 */
package app.redenvelope

import app.analytics2.AnalyticEvent

object RedEnvelopeAnalyticsEvent : AnalyticEvent {
    override val event: String = "wave_red_envelope"
    override val params = listOf("action" to "2", "position" to "2")
}
