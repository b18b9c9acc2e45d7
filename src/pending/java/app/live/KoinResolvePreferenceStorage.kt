package app.live

import Ac.Qualifier
import app.liveroom.IndexedPreferenceStorage
import di.KoinComponent
import di.KoinScopeComponent
import zc.ParametersHolder

class KoinResolvePreferenceStorage<T : Any>(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: () -> ParametersHolder
) : Function0<T> {
    override operator fun invoke(): T {
        // Uses the component's scope if it is scoped, otherwise falls back to the root scope of
        // Koin.
        return ((koinComponent as? KoinScopeComponent)?.scope
            ?: koinComponent.getKoin().h().e())
            .b(IndexedPreferenceStorage::class, qualifier, parameters)
    }
}
