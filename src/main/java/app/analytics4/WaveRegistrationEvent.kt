/*
 * Registration analytics event taking both action and position from the caller; as a plain class,
 * its instances compare by identity.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

class WaveRegistrationEvent(private val action: String, private val position: String) : AnalyticEvent {
    override val event: String = "wave_registration"
    override val params: List<Pair<String, String>>
        get() = listOf("action" to action, "position" to position)

}
