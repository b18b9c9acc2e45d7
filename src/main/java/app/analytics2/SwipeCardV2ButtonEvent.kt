/*
 * One class covers both impression and click of a control button: the flag picks action "1" or
 * "2".
 */
package app.analytics2

data class SwipeCardV2ButtonEvent(
    private val position: LiveControlButton,
    private val isImpressionEvent: Boolean,
    private val userId: String,
) : VoiceIntroEvent() {
    override val params: List<Pair<String, String>> = listOf(
        "action" to if (isImpressionEvent) "1" else "2",
        "position" to position.value,
        "streamer_id" to userId,
    )
}
