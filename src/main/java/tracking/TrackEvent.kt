package tracking

import app.analytics2.AnalyticEvent

/** A tap or view on the sign-up form: which part of the page ([area]) and what happened ([action]). */
data class TrackEvent(val area: String, val action: String) : AnalyticEvent {
    override val event: String = "wave_registration"
    override val params: List<Pair<String, String>> = listOf("area" to area, "action" to action)
}
