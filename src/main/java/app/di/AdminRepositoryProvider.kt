/*
 * Supplies AdminActions for Koin by resolving the ApiServiceFactory and the AdminApiSource from
 * the scope, then passing that source into createAdminRepository.
 */
package app.di

import admin.AdminActions
import com.privolor.waveradio.api.admin.AdminApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdminRepositoryProvider : Function2<Scope, ParametersHolder, AdminActions> {
    /**
     * Both lookups go through scope.get(), so creation fails unless each type has a definition;
     * the parameters holder is unused.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: AdminApiSource = scope.get()
        sf.createAdminRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): AdminActions {
        return factory.invoke(scope, params)
    }
}
