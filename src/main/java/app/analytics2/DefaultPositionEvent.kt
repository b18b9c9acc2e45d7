/*
 * Shared singleton VoiceIntroEvent that reports action "1" at position "0".
 */
package app.analytics2

object DefaultPositionEvent : VoiceIntroEvent() {
    override val params: List<Pair<String, String>> = listOf(
        "action" to "1",
        "position" to "0",
    )
}
