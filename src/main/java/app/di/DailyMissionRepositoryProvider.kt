/*
 * Supplies the DailyMissionRepository for Koin. The scope's ApiServiceFactory wraps the
 * DailyMissionApiSource that the same scope resolves.
 */
package app.di

import app.api.model.DailyMissionRepository
import com.privolor.waveradio.api.user.DailyMissionApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DailyMissionRepositoryProvider : Function2<Scope, ParametersHolder, DailyMissionRepository> {
    /**
     * Each scope.get() fails if its type has no definition. The source is resolved here, not
     * created, so its own provider must be registered.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: DailyMissionApiSource = scope.get()
        sf.createDailyMissionRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): DailyMissionRepository {
        return factory.invoke(scope, params)
    }
}
