package live.room

import android.content.ComponentCallbacks
import app.analytics2.FirebaseEventLogger
import qualifier.Qualifier
import scope.koinOf

/**
 * Resolves FirebaseEventLogger from Koin when invoked, passing qualifier and parameters through.
 */
class PlayerServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> FirebaseEventLogger {
    override fun invoke(): FirebaseEventLogger {
        // Resolution happens at each call, so a missing definition fails then.
        return callbacks.koinOf().get(
            clazz = FirebaseEventLogger::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
