/*
 * Koin factory that builds a ProfileViewModel for the UserDto passed as its first parameter.
 */
package app.di

import app.profile.ProfileViewModel
import com.privolor.waveradio.dto.UserDto
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The passed UserDto is handed over as me, and the remaining dependencies come from the receiver
 * scope.
 */
val UserProfileViewModelFactory: Scope.(ParametersHolder) -> ProfileViewModel = { (userDto: UserDto) ->
    ProfileViewModel(
        androidApplication(),
        userApiClient = get(),
        playsApiClient = get(),
        podcastRepository = get(),
        configRepository = get(),
        me = userDto,
    )
}
