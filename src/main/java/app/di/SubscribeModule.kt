/*
 * Registers the subscribe and subscription view models with Koin's viewModel DSL, so each instance
 * is kept by its ViewModelStore owner.
 */
package app.di

import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.dto.subscription.SubscriptionDirectionType
import com.privolor.waveradio.subscribe.SubscribeViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import subscription.SubscriptionViewModel

object SubscribeModule : (Module) -> Unit {

    /**
     * Destructures the caller's parameters in order, so the caller must pass an id String and then
     * a SubscriptionDirectionType; a missing or mistyped value makes resolution fail, and so does
     * an application that is not a WaveApplication.
     */
    private val SubscribeDefinition: Scope.(ParametersHolder) -> SubscribeViewModel = { (id: String, type: SubscriptionDirectionType) ->
        SubscribeViewModel(
            id,
            type,
            get(),
            // the last dependency comes from the application's own scope
            (androidApplication() as WaveApplication).scope.get()
        )
    }

    private val SubscriptionDefinition: Scope.(ParametersHolder) -> SubscriptionViewModel = {
        SubscriptionViewModel(get())
    }

    override operator fun invoke(module: Module) {
        module.viewModel(definition = SubscribeDefinition)
        module.viewModel(definition = SubscriptionDefinition)
    }
}
