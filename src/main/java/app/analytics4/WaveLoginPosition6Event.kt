/*
 * Singleton login event with fixed params action "1" and position "6", built anew on each read.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

object WaveLoginPosition6Event : AnalyticEvent {
    override val event: String = "wave_login"
    override val params: List<Pair<String, String>>
        get() = listOf("action" to "1", "position" to "6")
}
