/*
 * Reports playing a card's voice intro with the streamer id and only the voice URL's last path
 * segment, taken by extractFileName.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SwipeCardV2PlayEvent(private val userId: String, private val voiceUrl: String) : VoiceIntroEvent() {
    override val params: List<Pair<String, String>> = listOf(
        "streamer_id" to userId,
        "voice_url" to extractFileName(voiceUrl)
    )
}
