package app.di

import app.login.UserRepository
import com.privolor.waveradio.WaveApplication
import org.koin.android.ext.koin.androidApplication
import app.dailycheckin.DailyCheckInViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// The dependency is resolved from the application's scope.
val DailyCheckInViewModelFactory: Scope.(ParametersHolder) -> DailyCheckInViewModel = {
    DailyCheckInViewModel(
        (androidApplication() as WaveApplication).scope.get(UserRepository::class, null, null)
    )
}
