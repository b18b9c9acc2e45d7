package app.di

import app.profile.PlayListViewModel
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.UserDto
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for PlayListViewModel with a UserDto parameter
 */
val ProfileViewModelFactory: Scope.(ParametersHolder) -> PlayListViewModel = { (userDto: UserDto) ->
    PlayListViewModel(
        application = androidApplication(),
        playsRepository = get(),
        user = userDto,
        userRepository = get(),
        // resolved from the application-wide scope
        followingRepository = (androidApplication() as WaveApplication).getAppScope().get(),
        podcastRepository = get(),
        reportRepository = get(),
        configRepository = get(),
    )
}
