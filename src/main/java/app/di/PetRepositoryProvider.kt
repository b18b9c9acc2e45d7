/*
 * Supplies the PetApiRepository for Koin, built by createPetRepository from the scope's
 * PetApiSource.
 */
package app.di

import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.api.pet.PetApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PetRepositoryProvider : Function2<Scope, ParametersHolder, PetApiRepository> {
    /**
     * Requesting this type also triggers creation of the PetApiSource single, if it does not exist
     * yet.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: PetApiSource = scope.get()
        sf.createPetRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): PetApiRepository {
        return factory.invoke(scope, params)
    }
}
