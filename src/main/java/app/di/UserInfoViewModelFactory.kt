package app.di

import app.login.UserRepository
import config.ConfigRepository
import org.koin.android.ext.koin.androidApplication
import app.missionstate.CountStream
import app.profile2.UserInfoViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val UserInfoViewModelFactory: Scope.(ParametersHolder) -> UserInfoViewModel = {
    UserInfoViewModel(
        androidApplication(),
        get(ConfigRepository::class, null, null),
        get(com.privolor.waveradio.api.user.UserApiSource::class, null, null),
        get(CountStream::class, null, null)
    )
}
