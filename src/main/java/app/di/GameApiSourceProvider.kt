/*
 * Supplies the GameApiSource for Koin through the scope's ApiServiceFactory.
 * GameRepositoryProvider resolves this source.
 */
package app.di

import com.privolor.waveradio.api.games.GameApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GameApiSourceProvider : Function2<Scope, ParametersHolder, GameApiSource> {
    /**
     * Parameters are unused, and resolution needs an ApiServiceFactory definition.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createGameApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): GameApiSource {
        return factory.invoke(scope, params)
    }
}
