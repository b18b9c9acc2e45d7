/*
 * Supplies the LoginApiSource for Koin through the ApiServiceFactory resolved from the scope.
 */
package app.di

import com.privolor.waveradio.api.auth.LoginApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginApiSourceProvider : Function2<Scope, ParametersHolder, LoginApiSource> {
    /**
     * Ignores parameters, and throws when ApiServiceFactory has no definition.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createLoginApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LoginApiSource {
        return factory.invoke(scope, params)
    }
}
