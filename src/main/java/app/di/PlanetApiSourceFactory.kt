package app.di

import com.privolor.waveradio.api.planet.PlanetApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for creating PlanetApiSource
 */
val PlanetApiSourceFactory: Scope.(ParametersHolder) -> PlanetApiSource = { 
    get<ApiServiceFactory>().createPlanetApiSource()
}
