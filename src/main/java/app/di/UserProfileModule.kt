/*
 * Registers a Koin factory, so each injection gets a new RoyalViewModel with a resolved user
 * repository.
 */
package app.di

import app.royal.RoyalViewModel
import org.koin.core.module.Module

internal object UserProfileModule : Function1<Module, Unit> {
  override operator fun invoke(module: Module) {
    module.factory {
      RoyalViewModel(
        userRepository = get(),
      )
    }
  }
}
