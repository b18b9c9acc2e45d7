/*
 * Koin definition that wraps the Retrofit instance registered under the "retrofit" qualifier in a
 * new ApiServiceFactory, the type every other factory here resolves.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object WaveApiFactory : Function2<Scope, ParametersHolder, ApiServiceFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiServiceFactory {
        return ApiServiceFactory(scope.get<Retrofit>(named("retrofit")))
    }
}
