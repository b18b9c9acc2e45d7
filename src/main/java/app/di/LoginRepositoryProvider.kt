/*
 * Supplies the LoginRepository for Koin. The scope's ApiServiceFactory builds it around the
 * LoginApiSource resolved from the same scope.
 */
package app.di

import com.privolor.waveradio.api.auth.LoginApiSource
import com.privolor.waveradio.api.auth.LoginRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginRepositoryProvider : Function2<Scope, ParametersHolder, LoginRepository> {
    /**
     * The LoginApiSource must already be defined, here by LoginApiSourceProvider, or creation
     * fails.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: LoginApiSource = scope.get()
        sf.createLoginRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LoginRepository {
        return factory.invoke(scope, params)
    }
}
