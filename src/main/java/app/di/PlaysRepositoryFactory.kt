/*
 * Koin definition for PlaysRepository. It resolves ApiServiceFactory and PlaysApiSource from the
 * scope, so both must be registered, then passes the source into the factory.
 */
package app.di

import com.privolor.waveradio.api.plays.PlaysApiSource
import com.privolor.waveradio.api.plays.PlaysRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaysRepositoryFactory : Function2<Scope, ParametersHolder, PlaysRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaysRepository {
        return scope.get<ApiServiceFactory>().createPlaysRepository(scope.get<PlaysApiSource>())
    }
}
