/*
 * Koin definition that produces a RedEnvelopeApiSource by calling createRedEnvelopeApiSource on
 * the ApiServiceFactory taken from the scope. Call parameters are ignored.
 */
package app.di

import com.privolor.waveradio.api.redenveolope.RedEnvelopeApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RedEnvelopeApiSourceFactory : Function2<Scope, ParametersHolder, RedEnvelopeApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RedEnvelopeApiSource {
        return scope.get<ApiServiceFactory>().createRedEnvelopeApiSource()
    }
}
