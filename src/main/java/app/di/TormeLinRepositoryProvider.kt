package app.di

import com.privolor.waveradio.api.tormelin.TormeLinApiSource
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for TormeLinRepository, which needs both ApiServiceFactory and TormeLinApiSource
 * to be resolvable from the scope.
 */
internal object TormeLinRepositoryProvider : Function2<Scope, ParametersHolder, TormeLinRepository> {
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: TormeLinApiSource = scope.get()
        sf.createTormeLinRepository(api)
    }

    /**
     * The caller's parameters are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TormeLinRepository {
        return factory.invoke(scope, params)
    }
}
