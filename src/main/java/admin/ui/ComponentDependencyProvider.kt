/*
 * Fetches a FirebaseEventLogger from the Koin scope of the given component, passing the qualifier
 * and parameter definition through.
 */
package admin.ui

import android.content.ComponentCallbacks
import app.analytics2.FirebaseEventLogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ComponentDependencyProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?,
) : () -> FirebaseEventLogger {
    override fun invoke(): FirebaseEventLogger {
        // Nothing is cached here; each call asks the scope again.
        return callbacks.getKoinScope().get(FirebaseEventLogger::class, qualifier, function)
    }
}
