/*
 * Reports how much of a card's voice intro was played, sending the played and total milliseconds
 * as decimal strings beside the streamer id and voice file name.
 */
package app.analytics2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SwipeCardV2VoiceDurationEvent(
    private val userId: String,
    private val voiceUrl: String,
    private val playInMillis: Int,
    private val totalInMillis: Int
) : VoiceIntroEvent() {
    override val params: List<Pair<String, String>> = listOf(
        "streamer_id" to userId,
        "voice_url" to extractFileName(voiceUrl),
        "play_duration" to playInMillis.toString(),
        "total_duration" to totalInMillis.toString()
    )
}
