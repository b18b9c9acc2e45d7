/*
 * Supplies the PetApiSource for Koin by having the scope's ApiServiceFactory create it.
 */
package app.di

import com.privolor.waveradio.api.pet.PetApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PetApiSourceProvider : Function2<Scope, ParametersHolder, PetApiSource> {
    /**
     * Parameters are discarded, and the ApiServiceFactory must be defined for this to succeed.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createPetApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): PetApiSource {
        return factory.invoke(scope, params)
    }
}
