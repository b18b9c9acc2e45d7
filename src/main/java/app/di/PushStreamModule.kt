/*
 * Registers live-streaming bindings on a Koin module: one shared LiveRepository, plus two view
 * models created fresh on each request, each built by a factory object's instance.
 */
package app.di

import app.event.LiveRepository
import app.live.category.LiveCategoryViewModel
import com.privolor.waveradio.live.pushstream.PushStreamViewModel
import org.koin.core.module.Module

internal object PushStreamModule : Function1<Module, Unit> {
  override operator fun invoke(module: Module) {
    module.single<LiveRepository>(definition = PushStreamRepositoryFactory.instance)
    module.factory<PushStreamViewModel>(definition = PushStreamViewModelFactory.instance)
    module.factory<LiveCategoryViewModel>(definition = PushSettingsFactory.instance)
  }
}
