/*
 * Looks up a FirebaseEventLogger in Koin on every call, passing along the optional qualifier and
 * the lazily built parameters it was given.
 */
package com.privolor.waveradio.live.pushstream

import app.analytics2.FirebaseEventLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FirebaseEventLoggerProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FirebaseEventLogger {

    override fun invoke(): FirebaseEventLogger {
        // A scope component is resolved in its own scope, and any other component in Koin's root
        // scope.
        return if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
            .get(FirebaseEventLogger::class, qualifier, parameters)
    }
}
