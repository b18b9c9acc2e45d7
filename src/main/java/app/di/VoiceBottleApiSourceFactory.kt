/*
 * Koin definition that asks the scope's ApiServiceFactory for a VoiceBottleApiSource through
 * createVoiceBottleApiSource. Any parameters passed in are ignored.
 */
package app.di

import com.privolor.waveradio.api.voicebottle.VoiceBottleApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceBottleApiSourceFactory : Function2<Scope, ParametersHolder, VoiceBottleApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceBottleApiSource {
        return scope.get<ApiServiceFactory>().createVoiceBottleApiSource()
    }
}
