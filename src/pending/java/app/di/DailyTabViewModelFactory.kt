package app.di

import androidx.lifecycle.SavedStateHandle
import com.privolor.waveradio.maintab.daily.DailyViewModel

// Dependencies are resolved from the receiver scope.
val DailyTabViewModelFactory: Cc.a_2.(zc.a_2) -> DailyViewModel = {
    DailyViewModel(
        b(SavedStateHandle::class, null, null),
    )
}
