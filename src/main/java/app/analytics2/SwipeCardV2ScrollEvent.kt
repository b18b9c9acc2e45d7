/*
 * Reports scrolling a voice-intro card: action is 6 when isLeft is true and 7 otherwise, sent with
 * the streamer id and the voice URL's file name.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SwipeCardV2ScrollEvent(
    private val isLeft: Boolean,
    private val userId: String,
    private val voiceUrl: String
) : VoiceIntroEvent() {
    override val params: List<Pair<String, String>> = listOf(
        "action" to if (isLeft) "6" else "7",
        "streamer_id" to userId,
        "voice_url" to extractFileName(voiceUrl)
    )
}
