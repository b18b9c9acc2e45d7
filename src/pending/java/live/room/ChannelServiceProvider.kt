package live.room

import android.content.ComponentCallbacks
import config.ConfigRepository
import qualifier.Qualifier
import scope.koinOf

/**
 * Resolves ConfigRepository from Koin when invoked, passing qualifier and parameters through.
 */
class ChannelServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> ConfigRepository {
    override fun invoke(): ConfigRepository {
        // Resolution happens at each call, so a missing definition fails then.
        return callbacks.koinOf().get(
            clazz = ConfigRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
