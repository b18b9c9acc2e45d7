/*
 * Statuses carried by MyVoiceIntroViewModel.status. Only Initial holds data, the stored
 * voice-intro URL, and the rest are singletons compared by identity; being sealed, a when over
 * them can be exhaustive.
 */
package com.privolor.waveradio.voiceintro

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class VoiceIntroStatus {
    @StabilityInferred(parameters = 1)
    data class Initial(val url: String) : VoiceIntroStatus()

    @StabilityInferred(parameters = 1)
    object Recording : VoiceIntroStatus()

    @StabilityInferred(parameters = 1)
    object Playing : VoiceIntroStatus()

    @StabilityInferred(parameters = 1)
    object Stopped : VoiceIntroStatus()

    @StabilityInferred(parameters = 1)
    object Uploaded : VoiceIntroStatus()

    @StabilityInferred(parameters = 1)
    object Failed : VoiceIntroStatus()
}
