package app.di

import app.login.UserRepository
import com.privolor.waveradio.WaveApplication
import config.ConfigRepository
import org.koin.android.ext.koin.androidApplication
import ui.streamerstyle.StyleLabelViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope and the application's scope.
val StyleLabelViewModelFactory: Scope.(ParametersHolder) -> StyleLabelViewModel = {
    StyleLabelViewModel(
        get(ConfigRepository::class, null, null),
        (androidApplication() as WaveApplication).scope.get(UserRepository::class, null, null)
    )
}
