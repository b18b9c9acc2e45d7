/*
 * Koin definition that builds a UserTormeLinViewModel from a user tormeLin repository in the
 * scope; it reads no injection parameters.
 */
package app.di

import app.comment.UserTormeLinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinUserDefinition : Function2<Scope, ParametersHolder, UserTormeLinViewModel> {
  override operator fun invoke(viewModel: Scope, parameters: ParametersHolder): UserTormeLinViewModel {
    return UserTormeLinViewModel(
      userTormeLinRepository = viewModel.get(),
    )
  }
}
