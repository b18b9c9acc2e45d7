package app.live

import Ac.Qualifier
import app.analytics2.FirebaseEventLogger
import di.KoinComponent
import di.KoinScopeComponent
import zc.ParametersHolder

class KoinResolveEventLogger<T : Any>(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : Function0<T> {
    override operator fun invoke(): T {
        // Resolves from the component's own scope when it has one, else from the Koin root scope.
        return ((koinComponent as? KoinScopeComponent)?.scope
            ?: koinComponent.getKoin().h().e())
            .b(FirebaseEventLogger::class, qualifier, parameters)
    }
}
