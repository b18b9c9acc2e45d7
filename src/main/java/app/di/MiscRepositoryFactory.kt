/*
 * Builds a MiscRepository from the scope's ApiServiceFactory, MiscApiSource and ApiCache. All
 * three must resolve from the Koin scope, and parameters are ignored.
 */
package app.di

import com.privolor.waveradio.api.misc.MiscApiSource
import app.cache.ApiCache
import app.remote.MiscRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MiscRepositoryFactory : Function2<Scope, ParametersHolder, MiscRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MiscRepository {
        return scope.get<ApiServiceFactory>().createMiscRepository(scope.get<MiscApiSource>(), scope.get<ApiCache>())
    }
}
