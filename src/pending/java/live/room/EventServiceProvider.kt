package live.room

import android.content.ComponentCallbacks
import qualifier.Qualifier
import scope.koinOf
import session.SessionManager

/**
 * Resolves SessionManager from Koin when invoked, passing qualifier and parameters through.
 */
class EventServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> SessionManager {
    override fun invoke(): SessionManager {
        // Resolution happens at each call, so a missing definition fails then.
        return callbacks.koinOf().get(
            clazz = SessionManager::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
