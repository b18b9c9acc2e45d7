/*
 * Login-complete analytics event, as a singleton object that carries no params.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

object WaveLoginCompleteEvent : AnalyticEvent {
    override val event: String = "wave_login_complete"
    override val params: List<Pair<String, String>> = emptyList()
}
