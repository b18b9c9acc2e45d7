/*
 * Koin definition that builds a DownloadManager2 from a paging use case resolved from the scope;
 * injection parameters are not read.
 */
package app.di

import app.tormelin.share.DownloadManager2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinShareDefinition : Function2<Scope, ParametersHolder, DownloadManager2> {
  override operator fun invoke(viewModel: Scope, parameters: ParametersHolder): DownloadManager2 {
    return DownloadManager2(pagingUseCase = viewModel.get())
  }
}
