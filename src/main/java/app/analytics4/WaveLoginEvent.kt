/*
 * Login analytics event with fixed action "2" and a caller-supplied position; params are rebuilt
 * on each read.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

class WaveLoginEvent(private val position: String) : AnalyticEvent {
    override val event: String = "wave_login"
    override val params: List<Pair<String, String>>
        get() = listOf("action" to "2", "position" to position)
}
