/*
 * Holds two impression events for wave_red_envelope, differing only in their second argument.
 */
package app.redenvelope

import app.analytics2.ImpressionEvent

object RedEnvelopeEvents {
    val viewEnvelope = ImpressionEvent("wave_red_envelope", "1")
    val actionEnvelope = ImpressionEvent("wave_red_envelope", "2")
}
