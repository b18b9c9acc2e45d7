/*
 * Builds the live-tab view model for the Koin container; the caller supplies one Boolean, and
 * every other collaborator is resolved from the scope that invokes the factory.
 */
package app.di

import com.privolor.waveradio.api.live.LiveRepository
import app.login.UserRepository
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import app.home2.LiveTabViewModel
import app.remote.MiscRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The caller's first parameter must be a Boolean; it is passed straight through as isVideoMode.
 */
val ChannelViewModelFactory: (Scope, ParametersHolder) -> LiveTabViewModel = { scope, (liveOnly: Boolean) ->
    LiveTabViewModel(
        application = scope.androidApplication(),
        miscApiClient = scope.get<MiscRepository>(null, null),
        liveApiClient = scope.get<LiveRepository>(null, null),
        userApiClient = scope.get(null, null),
        preferenceStorage = scope.get<PreferenceStorage>(null, null),
        configRepository = scope.get<ConfigRepository>(null, null),
        isVideoMode = liveOnly,
    )
}
