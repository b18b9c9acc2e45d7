/*
 * Koin factory that builds the app.login UserListViewModel from two scope-resolved dependencies,
 * ignoring parameters.
 */
package app.di

import app.login.UserListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UserViewModelFactory: Scope.(ParametersHolder) -> UserListViewModel = {
    UserListViewModel(get(), get())
}
