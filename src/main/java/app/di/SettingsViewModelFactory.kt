/*
 * Koin factory that builds a ProfileEditViewModel from the application and two scope-resolved
 * dependencies, ignoring any passed parameters.
 */
package app.di

import app.userlist2.ProfileEditViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SettingsViewModelFactory: Scope.(ParametersHolder) -> ProfileEditViewModel = {
    ProfileEditViewModel(
        application = androidApplication(),
        apiClient = get(),
        domainExceptionParser = get()
    )
}
