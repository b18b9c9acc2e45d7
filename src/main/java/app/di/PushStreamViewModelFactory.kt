/*
 * Builds a PushStreamViewModel from a caller-supplied view state plus services resolved from the
 * given scope. These include both LiveRepository types, the api.live one and the app.event one,
 * which are passed as separate arguments.
 */
package app.di

import app.event.LiveRepository
import com.privolor.waveradio.api.error.DomainExceptionParser
import app.login.UserRepository
import com.privolor.waveradio.live.pushstream.PushStreamManager
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import config.ConfigRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PushStreamViewModelFactory : Function2<Scope, ParametersHolder, PushStreamViewModel> {
	/**
	 * component1 fails when no parameter was passed, so every request for this view model must
	 * supply a PushViewState.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder): PushStreamViewModel {
			// the view state is passed as the first definition parameter
			val state: PushStreamViewModel.PushViewState = parameters.component1()
			return PushStreamViewModel(
				scope.androidApplication(),
				scope.get<PushStreamManager>(),
				scope.get<com.privolor.waveradio.api.live.LiveRepository>(),
				scope.get<UserRepository>(),
				scope.get<LiveRepository>(),
				scope.get<DomainExceptionParser>(),
				scope.get<ConfigRepository>(),
				state
			)
	}

	companion object {
		val instance = PushStreamViewModelFactory()
	}
}
