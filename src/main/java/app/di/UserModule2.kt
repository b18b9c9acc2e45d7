/*
 * Registers one factory definition, for AdminViewModel, into a Koin module, using the same
 * definition, holder and indexing steps as CircleModule; each request builds a new AdminViewModel
 * around the scope's UserRepository.
 */
package app.di

import app.admin.AdminViewModel
import com.privolor.waveradio.api.user.UserRepository
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object UserModule2 : Lambda<Unit>(1), Function1<Module, Unit> {
    override fun invoke(module: Module) {
        defineModule(module)
    }

    fun defineModule(module: Module) {
        val secondaryTypes: List<KClass<*>> = emptyList<KClass<*>>()
        // This UserRepository is the api.user type, resolved from the requesting scope, and the
        // factory reads no parameters.
        val definition: Function2<Scope, ParametersHolder, AdminViewModel> = { scope, _ ->
            AdminViewModel(scope.get(Reflection.getOrCreateKotlinClass(UserRepository::class.java), null, null) as UserRepository)
        }
        val def: BeanDefinition<AdminViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(AdminViewModel::class.java),
            null,
            definition,
            Kind.Factory,
            secondaryTypes
        )
        // A factory holder, so no AdminViewModel is kept between requests.
        val holder: FactoryInstanceFactory<AdminViewModel> = FactoryInstanceFactory(def)
        module.indexPrimaryType(holder)
        KoinDefinition(module, holder)
    }
}
