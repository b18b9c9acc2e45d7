/*
 * Builds a VoiceIntroViewModel, taking the recorder and user repository from the given Koin scope.
 */
package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.voiceintro.VoiceIntroViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * (Scope, ParametersHolder) -> T is the same function type as Koin's Scope.(ParametersHolder) -> T
 * definition, so this object can be passed straight to a definition call.
 */
object VoiceIntroViewModelFactory : (Scope, ParametersHolder) -> VoiceIntroViewModel {
    /**
     * The parameters go unused, and the cast throws if the application is not a WaveApplication.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceIntroViewModel {
        return VoiceIntroViewModel(
            voiceRecorder = scope.get(),
            userRepository = scope.get(),
            // resolved from the application's own scope
            loginRepository = (scope.androidApplication() as WaveApplication).scope.get()
        )
    }
}
