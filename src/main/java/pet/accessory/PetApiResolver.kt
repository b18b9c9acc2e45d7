package pet.accessory

import com.privolor.waveradio.api.pet.PetApiRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolver Class of [PetApiRepository]
 *
 * @property koinComponent [KoinComponent] instance. This is containing class: fragment, viewModel, ...
 * @property qualifier Koin qualifier
 * @property parameters Parameters to pass in
 */
class PetApiResolver(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> PetApiRepository {
    /**
     * Get [PetApiRepository] instance.
     *
     * @return [PetApiRepository] instance
     */
    override fun invoke() =
            if (koinComponent is KoinScopeComponent) {
                //If the containing view model is a [KoinScopeComponent] then get the scope API Repo from it
                koinComponent.scope
            } else {
                //Or get the global API Repo
                koinComponent.getKoin().scopeRegistry.rootScope
            }.get<PetApiRepository>(PetApiRepository::class, qualifier, parameters)

}
