/*
 * Koin definition that builds a CreateTormeLinViewModel from four scope dependencies: two API
 * clients, a record manager and a cache use case; injection parameters are ignored.
 */
package app.di

import tormelin.creation.CreateTormeLinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinVoiceIntroDefinition : Function2<Scope, ParametersHolder, CreateTormeLinViewModel> {
  override operator fun invoke(viewModel: Scope, parameters: ParametersHolder): CreateTormeLinViewModel {
    return CreateTormeLinViewModel(
      tormeLinApiClient = viewModel.get(),
      recordManager = viewModel.get(),
      userApiClient = viewModel.get(),
      cacheUseCase = viewModel.get(),
    )
  }
}
