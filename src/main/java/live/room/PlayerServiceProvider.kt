/*
 * Retrieves a FirebaseEventLogger from the Koin container reached via the ComponentCallbacks on
 * each call. The optional qualifier and parameter factory pass straight through.
 */
package live.room

import android.content.ComponentCallbacks
import app.analytics2.FirebaseEventLogger
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class PlayerServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FirebaseEventLogger {
    override fun invoke(): FirebaseEventLogger {
        // Koin throws if no FirebaseEventLogger definition matches the qualifier.
        return callbacks.getKoin().get(
            clazz = FirebaseEventLogger::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
