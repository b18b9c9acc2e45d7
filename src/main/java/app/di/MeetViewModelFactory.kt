/*
 * Builds the meet view model without caller parameters, mixing lookups from the given scope with
 * one from the application's own scope.
 */
package app.di

import com.privolor.waveradio.WaveApplication
import app.login.UserRepository
import com.privolor.waveradio.api.user.UserApiClient
import com.privolor.waveradio.maintab.meet.MeetViewModel
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The UserRepository comes from WaveApplication.scope rather than the passed scope, so the cast
 * requires the running Application to be a WaveApplication.
 */
val MeetViewModelFactory: (Scope, ParametersHolder) -> MeetViewModel = { scope, _ ->
    val userRepository = scope.get<UserApiClient>(null, null)
    val application = scope.androidApplication() as WaveApplication
    val loginRepository = application.scope.get<UserRepository>(null, null)
    val preferenceStorage = scope.get<PreferenceStorage>(null, null)

    MeetViewModel(
        userApiClient = userRepository,
        meRepository = loginRepository,
        preferenceStorage = preferenceStorage
    )
}
