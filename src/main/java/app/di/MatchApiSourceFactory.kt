/*
 * Koin definition that asks the ApiServiceFactory resolved from the scope for a MatchApiSource.
 * Call parameters are ignored.
 */
package app.di

import com.privolor.waveradio.api.match.MatchApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MatchApiSourceFactory : Function2<Scope, ParametersHolder, MatchApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MatchApiSource {
        return scope.get<ApiServiceFactory>().createMatchApiSource()
    }
}
