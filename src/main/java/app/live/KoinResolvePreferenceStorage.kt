/*
 * Obtains an IndexedPreferenceStorage from Koin on each call, preferring the component's own scope
 * and otherwise falling back to the root scope.
 */
package app.live

import org.koin.core.qualifier.Qualifier
import app.liveroom.IndexedPreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder

class KoinResolvePreferenceStorage<T : Any>(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : Function0<T> {
    override operator fun invoke(): T {
        // The class argument decides what is resolved, so T must be IndexedPreferenceStorage or a
        // supertype.
        return ((koinComponent as? KoinScopeComponent)?.scope
            ?: koinComponent.getKoin().scopeRegistry.rootScope)
            .get(IndexedPreferenceStorage::class, qualifier, parameters)
    }
}
