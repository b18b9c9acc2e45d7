/*
 * Returns a PreferenceStorage looked up in Koin at each call, using the stored qualifier and
 * parameters supplier, either of which may be null.
 */
package com.privolor.waveradio.live.pushstream

import com.privolor.waveradio.util.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PreferenceStorageProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PreferenceStorage {

    override fun invoke(): PreferenceStorage {
        // A KoinScopeComponent provides its own scope, and a plain KoinComponent falls back to the
        // root scope of its Koin instance.
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
            .get(PreferenceStorage::class, qualifier, parameters)
    }
}
