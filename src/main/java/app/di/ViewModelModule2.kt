/*
 * Registers MissionRewardViewModel with Koin's viewModel DSL through the definition named
 * PlayerDefinition.
 */
package app.di

import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import spinwheel.ui.MissionRewardViewModel

object ViewModelModule2 : (Module) -> Unit {

    /**
     * androidApplication() needs Koin started with an Android context; without one, creating this
     * view model fails.
     */
    private val PlayerDefinition: Scope.(ParametersHolder) -> MissionRewardViewModel = {
        MissionRewardViewModel(shareService = get(), app = androidApplication())
    }

    override operator fun invoke(module: Module) {
        module.viewModel(definition = PlayerDefinition)
    }
}
