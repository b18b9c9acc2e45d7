package app.di

import admin.AdminActions
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import livestate.LiveStateViewModel

internal object LiveViewModelDefinition : Lambda<LiveStateViewModel>(2), Function2<Cc.a_2, zc.a_2, LiveStateViewModel> {
    /**
     * The second argument is the value mc.b_2.a(scope) returns, which other definitions cast to
     * WaveApplication.
     */
    override fun invoke(scope: Cc.a_2, parameters: zc.a_2): LiveStateViewModel =
        LiveStateViewModel(
            scope.b(Reflection.getOrCreateKotlinClass(AdminActions::class.java), null, null) as AdminActions,
            mc.b_2.a(scope),
        )
}
