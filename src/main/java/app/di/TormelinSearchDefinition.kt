/*
 * Koin definition that builds a TormeLinCommentViewModel for one tormeLin id passed at injection
 * time.
 */
package app.di

import tormelin.comment.ui.TormeLinCommentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinSearchDefinition : Function2<Scope, ParametersHolder, TormeLinCommentViewModel> {
  override operator fun invoke(viewModel: Scope, parameters: ParametersHolder): TormeLinCommentViewModel {
    // Reads the first injection parameter as a String; resolution fails if the caller passes none
    // or a value of another type.
    val (tormeLinId: String) = parameters
    return TormeLinCommentViewModel(
      tormeLinId = tormeLinId,
      pagingUseCase = viewModel.get(),
      domainExceptionParser = viewModel.get(),
    )
  }
}
