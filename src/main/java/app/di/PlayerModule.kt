/*
 * Registers the full-player view model with Koin. It is built from the plays, report and
 * media-session services in the requesting scope, plus two objects taken from WaveApplication's
 * own scopes.
 */
package app.di

import app.live.LiveGiftController
import app.login.UserRepository
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.media.player.FullPlayerViewModel
import app.media3.MediaSessionConnection
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PlayerModule : Function1<Module, Unit> {
	override fun invoke(module: Module) {
		// botRepository comes from WaveApplication.scope. pullStreamScope holds the
		// LiveGiftController from WaveApplication.pullStreamScope, the same source the live-room
		// view model uses. Both casts fail if the application is not a WaveApplication.
		val playerViewModel: Scope.(ParametersHolder) -> FullPlayerViewModel = {
			val repository = get<PlaysRepository>()
			val botRepository = androidApplication().let {
				(it as WaveApplication).scope.get<UserRepository>()
			}
			val pullStreamScope = androidApplication().let {
				(it as WaveApplication).pullStreamScope.get<LiveGiftController>()
			}
			val mediaSessionConnection = get<MediaSessionConnection>()

			FullPlayerViewModel(
				repository,
				botRepository,
				pullStreamScope,
				mediaSessionConnection,
				get<ReportRepository>()
			)
		}
		module.viewModel(definition = playerViewModel)
	}

	companion object {
		val instance = PlayerModule()
	}
}
