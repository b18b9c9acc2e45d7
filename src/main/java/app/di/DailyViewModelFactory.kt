package app.di

import androidx.lifecycle.SavedStateHandle
import com.privolor.waveradio.maintab.daily.DailyViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val DailyViewModelFactory: Scope.(ParametersHolder) -> DailyViewModel = {
    DailyViewModel(
        get(SavedStateHandle::class, null, null),
    )
}
