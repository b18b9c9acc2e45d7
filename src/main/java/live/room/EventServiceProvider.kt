/*
 * Fetches a SessionManager from Koin via the ComponentCallbacks each time it is invoked. The
 * qualifier and lazily built parameters are passed through as given.
 */
package live.room

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import playback.SessionManager

class EventServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SessionManager {
    override fun invoke(): SessionManager {
        // If no SessionManager definition matches the qualifier, Koin throws here.
        return callbacks.getKoin().get(
            clazz = SessionManager::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
