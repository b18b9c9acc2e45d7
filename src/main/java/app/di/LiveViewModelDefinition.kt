/*
 * Builds a LiveStateViewModel from AdminActions, resolved by type from the requesting scope, and
 * from the Android application.
 */
package app.di

import admin.AdminActions
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import livestate.LiveStateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Takes no positional parameters; any values a caller passes are ignored.
 */
internal object LiveViewModelDefinition : Lambda<LiveStateViewModel>(2), Function2<Scope, ParametersHolder, LiveStateViewModel> {
    /**
     * The second argument is the value scope.androidApplication() returns, which other definitions cast to
     * WaveApplication.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): LiveStateViewModel =
        LiveStateViewModel(
            scope.get(Reflection.getOrCreateKotlinClass(AdminActions::class.java), null, null) as AdminActions,
            scope.androidApplication(),
        )
}
