package app.di

import app.userlist2.BlockListViewModel
import app.login.UserRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

// Dependencies are resolved from the receiver scope.
val BlockListViewModelFactory: Scope.(ParametersHolder) -> BlockListViewModel = {
    BlockListViewModel(
        get(UserRepository::class, null, null)
    )
}
