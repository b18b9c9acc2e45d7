/*
 * Koin definition that resolves ApiServiceFactory from the scope and returns the PurchaseApiSource
 * it creates. The ParametersHolder argument is unused.
 */
package app.di

import com.privolor.waveradio.api.purchase.PurchaseApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PurchaseApiSourceFactory : Function2<Scope, ParametersHolder, PurchaseApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseApiSource {
        return scope.get<ApiServiceFactory>().createPurchaseApiSource()
    }
}
