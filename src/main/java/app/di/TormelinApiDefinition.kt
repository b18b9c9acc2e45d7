/*
 * Koin definition that builds a MyTormeLinRepository from a tormeLin API client resolved from the
 * given scope; the parameters holder is not read.
 */
package app.di

import app.tormelin.MyTormeLinRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TormelinApiDefinition : Function2<Scope, ParametersHolder, MyTormeLinRepository> {
  override operator fun invoke(single: Scope, parameters: ParametersHolder): MyTormeLinRepository {
    return MyTormeLinRepository(
      tormeLinApiClient = single.get(),
    )
  }
}
