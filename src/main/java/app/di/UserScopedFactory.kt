/*
 * Builds the user-level view model from the api.user UserRepository in the scope, ignoring caller
 * parameters.
 */
package app.di

import com.privolor.waveradio.api.user.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.userlevel.UserLevelViewModel

val UserScopedFactory: (Scope, ParametersHolder) -> UserLevelViewModel = { scope, _ ->
    UserLevelViewModel(userApiClient = scope.get<UserRepository>(null, null))
}
