/*
 * Resolves the analytics event logger from the Koin container behind the component callbacks each
 * time it is invoked, forwarding the optional qualifier and the lazy parameters as given.
 */
package app.live.room

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import app.analytics2.FirebaseEventLogger
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

private class EventLoggerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FirebaseEventLogger {
    override fun invoke(): FirebaseEventLogger {
        return callbacks.getKoin().get(FirebaseEventLogger::class, qualifier, parameters)
    }
}
