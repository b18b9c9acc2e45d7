/*
 * Supplies the CollectionGiftRepository for Koin by handing the scope's CollectionsApiSource to
 * the ApiServiceFactory's createCollectionsRepository.
 */
package app.di

import G4.CollectionGiftRepository
import com.privolor.waveradio.api.collections.gift.CollectionsApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CollectionsRepositoryProvider : Function2<Scope, ParametersHolder, CollectionGiftRepository> {
    /**
     * Resolves the factory first, then the source. Under apiModule the source is a single, so the
     * repository receives the same shared instance as other consumers.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: CollectionsApiSource = scope.get()
        sf.createCollectionsRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): CollectionGiftRepository {
        return factory.invoke(scope, params)
    }
}
