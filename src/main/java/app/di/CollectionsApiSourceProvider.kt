/*
 * Supplies the CollectionsApiSource for Koin. The ApiServiceFactory found in the scope creates it,
 * and parameters are ignored.
 */
package app.di

import com.privolor.waveradio.api.collections.gift.CollectionsApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CollectionsApiSourceProvider : Function2<Scope, ParametersHolder, CollectionsApiSource> {
    /**
     * Fails at resolution time if ApiServiceFactory has no definition in the scope.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createCollectionsApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): CollectionsApiSource {
        return factory.invoke(scope, params)
    }
}
