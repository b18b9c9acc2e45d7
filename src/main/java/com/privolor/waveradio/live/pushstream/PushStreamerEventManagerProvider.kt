/*
 * Fetches a PushStreamerEventManager from Koin every time it is called, with the optional
 * qualifier and the optional parameters factory it holds.
 */
package com.privolor.waveradio.live.pushstream

import app.event.PushStreamerEventManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PushStreamerEventManagerProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PushStreamerEventManager {

    override fun invoke(): PushStreamerEventManager {
        // The lookup scope depends on the component: it is the component's own scope when it
        // implements KoinScopeComponent, and the root scope otherwise.
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
            .get(
                PushStreamerEventManager::class,
                qualifier,
                parameters
            )
    }
}
