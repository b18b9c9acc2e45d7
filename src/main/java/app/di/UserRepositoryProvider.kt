/*
 * Supplies the UserRepository for Koin. The ApiServiceFactory resolved from the scope wraps the
 * scope's UserApiSource.
 */
package app.di

import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.api.user.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserRepositoryProvider : Function2<Scope, ParametersHolder, UserRepository> {
    /**
     * The UserApiSource comes from the scope rather than being built here, so
     * UserApiSourceProvider's registration must be present.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: UserApiSource = scope.get()
        sf.createUserRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): UserRepository {
        return factory.invoke(scope, params)
    }
}
