package app.di

import app.analytics2.FirebaseEventLogger
import app.games.GameRepository
import com.privolor.waveradio.api.games.GameApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for GameRepository. It needs ApiServiceFactory, GameApiSource and FirebaseEventLogger,
 * and resolution fails if any of them is not registered.
 */
internal object GameRepositoryProvider : Function2<Scope, ParametersHolder, GameRepository> {
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: GameApiSource = scope.get()
        val analytics: FirebaseEventLogger = scope.get()
        sf.createGameRepository(api, analytics)
    }

    /**
     * The caller's parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GameRepository {
        return factory.invoke(scope, params)
    }
}
