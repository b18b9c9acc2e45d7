/*
 * Registers SwipeCardViewModel as a Koin view model built from six injected dependencies.
 */
package app.di

import com.privolor.waveradio.maintab.swipe.v2.SwipeCardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SwipeModule : (Module) -> Unit {

    /**
     * Each argument, the SavedStateHandle included, is resolved by type with get() only when the
     * view model is created, so a missing binding shows up then rather than at startup.
     */
    private val SwipeDefinition: Scope.(ParametersHolder) -> SwipeCardViewModel = {
        SwipeCardViewModel(
            savedStateHandle = get(),
            voiceBottleApiClient = get(),
            configRepository = get(),
            reportApiClient = get(),
            userApiClient = get(),
            preferenceStorage = get(),
        )
    }

    override operator fun invoke(module: Module) {
        module.viewModel(definition = SwipeDefinition)
    }
}
