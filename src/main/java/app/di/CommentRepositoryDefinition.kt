/*
 * Koin definition function that builds a CommentPagingRepository, resolving its comment API client
 * from the scope it receives and ignoring injection parameters.
 */
package app.di

import app.tormelin.CommentPagingRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommentRepositoryDefinition : Function2<Scope, ParametersHolder, CommentPagingRepository> {
  override operator fun invoke(factory: Scope, parameters: ParametersHolder): CommentPagingRepository {
    return CommentPagingRepository(
      commentApiClient = factory.get(),
    )
  }
}
