/*
 * Supplies the BagApiSource for Koin by asking the scope's ApiServiceFactory to create it.
 */
package app.di

import com.privolor.waveradio.api.baggage.BagApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BagApiSourceProvider : Function2<Scope, ParametersHolder, BagApiSource> {
    /**
     * The second lambda argument is discarded, so values passed through parametersOf have no
     * effect here.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createBagApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): BagApiSource {
        return factory.invoke(scope, params)
    }
}
