/*
 * Builds a RedEnvelopeRepository by resolving ApiServiceFactory and RedEnvelopeApiSource from the
 * Koin scope and passing the source to the factory. A missing registration for either makes
 * resolution fail, and parameters are unused.
 */
package app.di

import com.privolor.waveradio.api.redenveolope.RedEnvelopeApiSource
import com.privolor.waveradio.api.redenveolope.RedEnvelopeRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RedEnvelopeRepositoryFactory : Function2<Scope, ParametersHolder, RedEnvelopeRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RedEnvelopeRepository {
        return scope.get<ApiServiceFactory>().createRedEnvelopeRepository(scope.get<RedEnvelopeApiSource>())
    }
}
