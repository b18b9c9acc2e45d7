/*
 * Creates the app.event LiveRepository from the scope's api.live LiveRepository and
 * PreferenceStorage, ignoring definition parameters. Its function shape lets the shared instance
 * serve as a Koin definition.
 */
package app.di

import app.event.LiveRepository
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PushStreamRepositoryFactory : Function2<Scope, ParametersHolder, LiveRepository> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): LiveRepository {
		return LiveRepository(
			scope.get<com.privolor.waveradio.api.live.LiveRepository>(),
			scope.get<PreferenceStorage>()
		)
	}

	companion object {
		val instance = PushStreamRepositoryFactory()
	}
}
