package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import planet.PlanetRepository

/**
 * Factory function for creating PlanetRepository
 */
val PlanetRepositoryFactory: Scope.(ParametersHolder) -> PlanetRepository = {
    get<ApiServiceFactory>().createPlanetRepository(
        apiSource = get()
    )
}
