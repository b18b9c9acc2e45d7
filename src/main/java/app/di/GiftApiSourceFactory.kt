/*
 * Koin definition that gets ApiServiceFactory from the scope and returns its createGiftApiSource
 * result. Passed parameters play no part.
 */
package app.di

import com.privolor.waveradio.api.gift.GiftApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GiftApiSourceFactory : Function2<Scope, ParametersHolder, GiftApiSource>  {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GiftApiSource {
        return scope.get<ApiServiceFactory>().createGiftApiSource()
    }
}
