/*
 * Looks up a ConfigRepository in the Koin container reached through the given ComponentCallbacks
 * on every call. The optional qualifier and parameter factory are forwarded unchanged.
 */
package live.room

import android.content.ComponentCallbacks
import config.ConfigRepository
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class ChannelServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ConfigRepository {
    override fun invoke(): ConfigRepository {
        // A null qualifier selects the unqualified definition, and Koin throws when no definition
        // matches.
        return callbacks.getKoin().get(
            clazz = ConfigRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
