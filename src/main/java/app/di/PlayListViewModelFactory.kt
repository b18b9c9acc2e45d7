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
val PlayListViewModelFactory: Scope.(ParametersHolder) -> PlayListViewModel = { (userDto: UserDto) ->
    PlayListViewModel(
        application = androidApplication(),
        playsApiClient = get(),
        userDto = userDto,
        userApiClient = get(),
        // resolved from the application-wide scope
        meRepository = (androidApplication() as WaveApplication).scope.get(),
        podcastRepository = get(),
        reportApiClient = get(),
        configRepository = get(),
    )
}
