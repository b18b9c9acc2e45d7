package app.di

import androidx.lifecycle.SavedStateHandle
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel
import app.api.model.DailyMissionRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val DailyMissionViewModelFactory: Scope.(ParametersHolder) -> DailyMissionViewModel = {
    DailyMissionViewModel(
        get(SavedStateHandle::class, null, null),
        get(DailyMissionRepository::class, null, null),
        get(DomainExceptionParser::class, null, null)
    )
}
