/*
 * Supplies the AdminApiSource for Koin: the scope's ApiServiceFactory builds it, and any
 * definition parameters are ignored.
 */
package app.di

import com.privolor.waveradio.api.admin.AdminApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdminApiSourceProvider : Function2<Scope, ParametersHolder, AdminApiSource> {
    /**
     * scope.get() throws if no ApiServiceFactory definition is reachable from this scope.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createAdminApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): AdminApiSource {
        return factory.invoke(scope, params)
    }
}
