/*
 * Gets an IndexedPreferenceStorage from Koin each time it is invoked, using the stored qualifier
 * and the parameter factory, which may be null.
 */
package com.privolor.waveradio.live.pushstream

import app.liveroom.IndexedPreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class IndexedPreferenceStorageProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IndexedPreferenceStorage {

    override fun invoke(): IndexedPreferenceStorage {
        // If the component has its own scope, the lookup happens there; otherwise it uses the root
        // scope of the component's Koin instance.
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
            .get(IndexedPreferenceStorage::class, qualifier, parameters)
    }
}
