package app.di

import app.comment.TormeLinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinCommentDefinition : Function2<Scope, ParametersHolder, TormeLinViewModel> {
  /**
   * Builds the view model from the tormelin cache resolved from the scope.
   */
  override operator fun invoke(factory: Scope, parameters: ParametersHolder): TormeLinViewModel {
    return TormeLinViewModel(
      soundMarksRepository = factory.get(),
    )
  }
}
