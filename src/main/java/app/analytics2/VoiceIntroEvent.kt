/*
 * Fixes the voice-intro event name for subclasses; extractFileName keeps a URL's last path
 * segment, or empty text when there is none.
 */
package app.analytics2

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
abstract class VoiceIntroEvent : AnalyticEvent {
    override val event = "wave_voiceintro_v2"

    fun extractFileName(voiceUrl: String): String {
        return Uri.parse(voiceUrl).lastPathSegment.orEmpty()
    }

    companion object
}
