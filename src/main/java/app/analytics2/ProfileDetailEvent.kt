/*
 * Singleton wave_profile event with a fixed position of 23 and action 2, so every log is
 * identical.
 */
package app.analytics2

object ProfileDetailEvent : AnalyticEvent {
    override val event: String get() {
        return "wave_profile"
    }

    override val params: List<kotlin.Pair<String, String>> get() {
        return listOf(
            Pair("position", "23"),
            Pair("action", "2")
        )

    }
}
