/*
 * Builds a LiveCategoryViewModel from the scope's PreferenceStorage and app.event LiveRepository.
 * Because it implements Function2<Scope, ParametersHolder, T>, the shared instance can be used
 * directly as a Koin definition; parameters are ignored.
 */
package app.di

import app.event.LiveRepository
import app.live.category.LiveCategoryViewModel
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PushSettingsFactory : Function2<Scope, ParametersHolder, LiveCategoryViewModel> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): LiveCategoryViewModel {
		return LiveCategoryViewModel(
			scope.get<PreferenceStorage>(),
			scope.get<LiveRepository>(),
		)
	}

	companion object {
		val instance = PushSettingsFactory()
	}
}
