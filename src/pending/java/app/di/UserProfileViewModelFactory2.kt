package app.di

import com.privolor.waveradio.api.user.UserRepository
import config.ConfigRepository
import mc.b_2
import userdata.UserDataSource
import app.profile2.UserInfoViewModel

// Dependencies are resolved from the receiver scope.
val UserProfileViewModelFactory2: Cc.a_2.(zc.a_2) -> UserInfoViewModel = {
    UserInfoViewModel(
        b_2.a(this),
        b(ConfigRepository::class, null, null),
        b(UserRepository::class, null, null),
        b(UserDataSource::class, null, null)
    )
}
