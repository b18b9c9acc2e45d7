package app.di

import app.login.UserRepository
import liverecord.LiveRecordViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val LiveRecordViewModelFactory: Scope.(ParametersHolder) -> LiveRecordViewModel = {
    LiveRecordViewModel(
        get(UserRepository::class, null, null)
    )
}
