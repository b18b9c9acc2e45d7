package app.di

import app.admin.AdminViewModel
import com.privolor.waveradio.api.user.UserRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Registers AdminViewModel as a factory that takes no runtime parameters.
 */
internal object UserModule2 : Lambda<Unit>(1), Function1<yc.a_2, Unit> {
    override fun invoke(module: yc.a_2) {
        defineModule(module)
    }

    fun defineModule(module: yc.a_2) {
        val secondaryTypes: List<KClass<*>> = emptyList<KClass<*>>()
        // Needs exactly one unqualified UserRepository binding, or resolution fails when the view
        // model is created.
        val definition: Function2<Cc.a_2, zc.a_2, AdminViewModel> = { scope, _ ->
            AdminViewModel(scope.b(Reflection.getOrCreateKotlinClass(UserRepository::class.java), null, null) as UserRepository)
        }
        val def: uc.a_2<AdminViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(AdminViewModel::class.java),
            null,
            definition,
            uc.d_2.Factory,
            secondaryTypes
        )
        val holder: wc.a_2<AdminViewModel> = wc.a_2(def)
        module.f(holder)
        uc.e_2(module, holder)
    }
}
