/*
 * Koin definition for the detail TormeLinViewModel, imported as DetailViewModel to keep it apart
 * from the same-named class, with all three dependencies resolved from the scope.
 */
package app.di

import app.tormelin.detail.TormeLinViewModel as DetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinDetailDefinition : Function2<Scope, ParametersHolder, DetailViewModel> {
  override operator fun invoke(viewModel: Scope, parameters: ParametersHolder): DetailViewModel {
    return DetailViewModel(
      tormeLinApiClient = viewModel.get(),
      pagingUseCase = viewModel.get(),
      mySoundMarksRepository = viewModel.get(),
    )
  }
}
