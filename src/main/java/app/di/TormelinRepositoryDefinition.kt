/*
 * Koin definition that builds a TormeLinCacheRepo around a tormeLin API client taken from the
 * scope, ignoring any injection parameters.
 */
package app.di

import app.tormelin.TormeLinCacheRepo
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinRepositoryDefinition : Function2<Scope, ParametersHolder, TormeLinCacheRepo> {
  override operator fun invoke(single: Scope, parameters: ParametersHolder): TormeLinCacheRepo {
    return TormeLinCacheRepo(
      tormeLinApiClient = single.get(),
    )
  }
}
