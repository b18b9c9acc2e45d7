package app.di

import com.privolor.waveradio.api.ixrorix.IxroRixApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory function for creating IxroRixApiSource
 */
val IxroRixApiSourceFactory: Scope.(ParametersHolder) -> IxroRixApiSource = { 
    get<ApiServiceFactory>().createIxroRixApiSource()
}
