/*
 * Resolves a MaintenanceAnnouncer from Koin on each invocation, passing through the optional
 * qualifier and the lazy parameters function unchanged.
 */
package com.privolor.waveradio.live.pushstream

import app.liveroom.MaintenanceAnnouncer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MaintenanceAnnouncerProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MaintenanceAnnouncer {

    override fun invoke(): MaintenanceAnnouncer {
        // Components that carry their own Koin scope resolve inside it, and all other components
        // resolve from the registry's root scope.
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
            .get(
                MaintenanceAnnouncer::class,
                qualifier,
                parameters
            )
    }
}
