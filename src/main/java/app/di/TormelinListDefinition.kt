/*
 * Koin definition that builds a TormeLinRepositorySelector from three repositories resolved from
 * the scope, each matched by the constructor parameter's type; injection parameters are ignored.
 */
package app.di

import app.tormelin.TormeLinRepositorySelector
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinListDefinition : Function2<Scope, ParametersHolder, TormeLinRepositorySelector> {
  override operator fun invoke(factory: Scope, parameters: ParametersHolder): TormeLinRepositorySelector {
    return TormeLinRepositorySelector(
      mySoundMarksRepository = factory.get(),
      soundMarksRepository = factory.get(),
      userTormeLinRepository = factory.get(),
    )
  }
}
