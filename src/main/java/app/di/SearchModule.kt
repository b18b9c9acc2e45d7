package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.search.SearchViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

internal object SearchModule : Function1<Module, Unit> {
  override operator fun invoke(module: Module) {
    // The caller must supply SearchParams as the first parameter; resolution fails without it.
    module.factory { (searchType: SearchViewModel.SearchParams) ->
      SearchViewModel(
        app = androidApplication(),
        // The repository is resolved from the application's own scope, not from this one.
        userRepository = (androidApplication() as WaveApplication).scope.get(),
        searchType = searchType,
      )
    }
  }
}
