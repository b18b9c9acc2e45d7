/*
 * Supplies the UserApiSource for Koin through createUserApiSource on the scope's
 * ApiServiceFactory.
 */
package app.di

import com.privolor.waveradio.api.user.UserApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserApiSourceProvider : Function2<Scope, ParametersHolder, UserApiSource> {
    /**
     * Parameters are unused, and resolution fails if ApiServiceFactory is not defined.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createUserApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): UserApiSource {
        return factory.invoke(scope, params)
    }
}
