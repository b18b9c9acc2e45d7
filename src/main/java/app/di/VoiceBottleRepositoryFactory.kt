/*
 * Koin definition that returns a VoiceBottleRepository. The bare scope.get() resolves whatever
 * type createVoiceBottleRepository's parameter declares, inferred by Kotlin.
 */
package app.di

import app.swipecard.VoiceBottleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceBottleRepositoryFactory : Function2<Scope, ParametersHolder, VoiceBottleRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceBottleRepository {
        return scope.get<ApiServiceFactory>().createVoiceBottleRepository(scope.get())
    }
}
