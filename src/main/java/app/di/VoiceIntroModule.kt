/*
 * A Koin module that gives a new VoiceIntroViewModel on every request.
 */
package app.di

import com.privolor.waveradio.voiceintro.VoiceIntroViewModel
import org.koin.dsl.module

internal val VoiceIntroModule = module {
    factory { VoiceIntroViewModel() }
}
