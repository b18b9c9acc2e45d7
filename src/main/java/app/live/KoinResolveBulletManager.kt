/*
 * Resolves a LiveBulletManager from Koin on each call, preferring the component's own scope and
 * falling back to the root scope.
 */
package app.live

import org.koin.core.qualifier.Qualifier
import app.liveroom.LiveBulletManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder

class KoinResolveBulletManager<T : Any>(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : Function0<T> {
    override operator fun invoke(): T {
        // The class argument, not T, selects the definition, so T must be LiveBulletManager or a
        // supertype.
        return ((koinComponent as? KoinScopeComponent)?.scope
            ?: koinComponent.getKoin().scopeRegistry.rootScope)
            .get(LiveBulletManager::class, qualifier, parameters)
    }
}
