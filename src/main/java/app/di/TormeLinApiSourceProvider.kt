/*
 * Supplies the TormeLinApiSource for Koin by asking the scope's ApiServiceFactory to create it.
 */
package app.di

import com.privolor.waveradio.api.tormelin.TormeLinApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for TormeLinApiSource, which is consumed by TormeLinRepositoryProvider.
 */
internal object TormeLinApiSourceProvider : Function2<Scope, ParametersHolder, TormeLinApiSource> {
    /**
     * The parameters holder is ignored, so callers cannot change how the source is built.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createTormeLinApiSource()
    }

    /**
     * Forwards to the lambda. This lets the object itself serve as a Koin definition function.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TormeLinApiSource {
        return factory.invoke(scope, params)
    }
}
