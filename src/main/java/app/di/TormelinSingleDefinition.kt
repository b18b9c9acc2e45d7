package app.di

import com.privolor.waveradio.maintab.tormelin.ui.single.TormeLinListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinSingleDefinition : Function2<Scope, ParametersHolder, TormeLinListViewModel> {
  /**
   * Builds the list view model from four dependencies in the scope, including the selector from
   * TormelinListDefinition.
   */
  override operator fun invoke(factory: Scope, parameters: ParametersHolder): TormeLinListViewModel {
    return TormeLinListViewModel(
      tormeLinApiClient = factory.get(),
      adminApiClient = factory.get(),
      likeApiClient = factory.get(),
      tormeLinRepositoryFactory = factory.get(),
    )
  }
}
