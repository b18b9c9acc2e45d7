/*
 * Koin definition for GiftRepository. It resolves ApiServiceFactory and GiftApiSource from the
 * scope, so both must be registered, then hands the source to the factory.
 */
package app.di

import com.privolor.waveradio.api.gift.GiftApiSource
import com.privolor.waveradio.api.gift.GiftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GiftRepositoryFactory : Function2<Scope, ParametersHolder, GiftRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GiftRepository {
        return scope.get<ApiServiceFactory>().createGiftRepository(scope.get<GiftApiSource>())
    }
}
