/*
 * Koin factory that builds CashOutViewModel, with its user API resolved from the receiver scope.
 */
package app.di

import cashout.CashOutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AccountViewModelFactory: Scope.(ParametersHolder) -> CashOutViewModel = {
    CashOutViewModel(userApi = get())
}
