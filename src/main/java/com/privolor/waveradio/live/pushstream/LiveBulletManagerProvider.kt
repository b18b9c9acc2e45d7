/*
 * Resolves a LiveBulletManager through Koin on every call, with the given optional qualifier and
 * parameter supplier.
 */
package com.privolor.waveradio.live.pushstream

import app.liveroom.LiveBulletManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LiveBulletManagerProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> LiveBulletManager {

    override fun invoke(): LiveBulletManager {
        // The scope is picked per call: a KoinScopeComponent uses its own scope, and every other
        // component uses the root scope.
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
            .get(LiveBulletManager::class, qualifier, parameters)
    }
}
