package app.di

import app.bag.BagRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for creating BagRepository
 */
val BagRepositoryFactory: Scope.(ParametersHolder) -> BagRepository = {
    get<ApiServiceFactory>().createBagRepository(
        apiSource = get()
    )
}
