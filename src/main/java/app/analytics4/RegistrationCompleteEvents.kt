/*
 * Registration-complete analytics event whose single param is "1" or "0" for whether the
 * recommended name was applied.
 */
package app.analytics4

import app.analytics2.AnalyticEvent

data class RegistrationCompleteEvents(private val applyRecommendName: Boolean) : AnalyticEvent {
    override val event: String = "wave_registration_complete"
    override val params: List<Pair<String, String>> = listOf(
        "recommended_nicknameaction" to if (applyRecommendName) "1" else "0"
    )
}
