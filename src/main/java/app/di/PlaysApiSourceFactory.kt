/*
 * Koin definition that delegates to the ApiServiceFactory resolved from the scope to create a
 * PlaysApiSource. Passed parameters are ignored.
 */
package app.di

import com.privolor.waveradio.api.plays.PlaysApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaysApiSourceFactory : Function2<Scope, ParametersHolder, PlaysApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaysApiSource {
        return scope.get<ApiServiceFactory>().createPlaysApiSource()
    }
}
