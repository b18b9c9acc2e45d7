/*
 * Koin definition that yields a MiscApiSource by calling createMiscApiSource on the scope's
 * ApiServiceFactory. Parameters are unused.
 */
package app.di

import com.privolor.waveradio.api.misc.MiscApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MiscApiSourceFactory : Function2<Scope, ParametersHolder, MiscApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MiscApiSource {
        return scope.get<ApiServiceFactory>().createMiscApiSource()
    }
}
