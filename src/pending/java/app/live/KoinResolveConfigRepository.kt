package app.live

import Ac.Qualifier
import config.ConfigRepository
import di.KoinComponent
import di.KoinScopeComponent
import zc.ParametersHolder

class KoinResolveConfigRepository<T : Any>(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : Function0<T> {
    override operator fun invoke(): T {
        // Resolves from the component's own scope when it has one, else from the Koin root scope.
        return ((koinComponent as? KoinScopeComponent)?.scope
            ?: koinComponent.getKoin().h().e())
            .b(ConfigRepository::class, qualifier, parameters)
    }
}
