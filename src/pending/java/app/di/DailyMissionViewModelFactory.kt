package app.di

import androidx.lifecycle.SavedStateHandle
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.maintab.daily.dailymission.DailyMissionViewModel
import mission.DailyMissionRepository

// Dependencies are resolved from the receiver scope.
val DailyMissionViewModelFactory: Cc.a_2.(zc.a_2) -> DailyMissionViewModel = {
    DailyMissionViewModel(
        b(SavedStateHandle::class, null, null),
        b(DailyMissionRepository::class, null, null),
        b(DomainExceptionParser::class, null, null)
    )
}
