/*
 * Registers three Koin view-model definitions on a Module when invoked: pull-stream, live-room and
 * follow view models. Each lambda resolves its collaborators when the view model is created; the
 * gift controller is the exception and comes from the application's pullStreamScope.
 */
package app.di

import admin.AdminActions
import app.analytics2.FirebaseEventLogger
import app.live.FollowViewModel
import app.live.LiveGiftController
import app.live.LiveRoomViewModel
import app.live.PullStreamViewModel
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.live.LiveRepository
import app.login.UserRepository
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveModule : Function1<Module, Unit> {
	override fun invoke(module: Module) {
		// Destructures the first definition parameter, so callers must pass a CoroutineContext
		// when requesting this view model. The six untyped get() calls are resolved from the
		// constructor's parameter types.
		val pullStreamViewModel: Scope.(ParametersHolder) -> PullStreamViewModel = { (context: CoroutineContext) ->
			PullStreamViewModel(
				androidApplication(),
				get<LiveRepository>(),
				get<UserRepository>(),
				get<AdminActions>(),
				get<DomainExceptionParser>(),
				context,
				get(),
				get(),
				get(),
				get(),
				get(),
				get(),
			)
		}

		module.viewModel(definition = pullStreamViewModel)

		// Takes LiveGiftController from WaveApplication.pullStreamScope instead of the current
		// scope, as PlayerModule also does. The cast fails if the application is not a
		// WaveApplication.
		val liveRoomViewModel: Scope.(ParametersHolder) -> LiveRoomViewModel = {
			LiveRoomViewModel(
				androidApplication(),
				get<LiveRepository>(),
				androidApplication().let {  (it as WaveApplication).pullStreamScope.get<LiveGiftController>()},
				get<ConfigRepository>(),
				get<PreferenceStorage>(),
			)
		}

		module.viewModel(definition = liveRoomViewModel)

		// Resolves the api.user UserRepository, a different type from the app.login one used
		// above.
		val followViewModel: Scope.(ParametersHolder) -> FollowViewModel = {
			FollowViewModel(
				androidApplication(),
				get<com.privolor.waveradio.api.user.UserRepository>(),
				get<PreferenceStorage>(),
				get<FirebaseEventLogger>()
			)
		}

		module.viewModel(definition = followViewModel)
	}


	companion object {
		val instance = LiveModule()
	}
}
