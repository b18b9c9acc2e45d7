/*
 * Singleton phone-login event with fixed action "1" and position "0", rebuilt on each read.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

object WavePhoneLoginEvent : AnalyticEvent {
    override val event: String = "wave_phone_login"
    override val params: List<Pair<String, String>>
        get() = listOf("action" to "1", "position" to "0")
}
