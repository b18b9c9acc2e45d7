package app.di

import app.userlist.UserListViewModel
import app.notify.NotifySectionHeader
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The caller must pass a NotifySectionHeader parameter, which becomes orderBy; a missing one fails at
 * resolution.
 */
val UserListViewModelFactory: Scope.(ParametersHolder) -> UserListViewModel = { (orderBy: NotifySectionHeader) ->
    UserListViewModel(
        application = androidApplication(),
        miscApiClient = get(),
        apiClient = get(),
        userApiClient = get(),
        orderBy = orderBy,
    )
}
