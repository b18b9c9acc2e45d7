/*
 * A Koin factory that builds a CashOutViewModel with the scope's user API client.
 */
package app.di

import cashout2.CashOutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CashOutViewModelFactory: Scope.(ParametersHolder) -> CashOutViewModel = {
    CashOutViewModel(userApiClient = get())
}
