/*
 * Supplies the DailyMissionApiSource for Koin by calling createDailyMissionApiSource on the
 * scope's ApiServiceFactory.
 */
package app.di

import com.privolor.waveradio.api.user.DailyMissionApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DailyMissionApiSourceProvider : Function2<Scope, ParametersHolder, DailyMissionApiSource> {
    /**
     * Parameters are discarded, and the lookup throws when ApiServiceFactory is not defined.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createDailyMissionApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): DailyMissionApiSource {
        return factory.invoke(scope, params)
    }
}
