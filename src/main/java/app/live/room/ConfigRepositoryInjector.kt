/*
 * Looks up a ConfigRepository in the Koin container reachable from the given component callbacks
 * on every invocation, passing the optional qualifier and parameters through unchanged.
 */
package app.live.room

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import config.ConfigRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

private class ConfigRepositoryInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ConfigRepository {
    override fun invoke(): ConfigRepository {
        return callbacks.getKoin().get(ConfigRepository::class, qualifier, parameters)
    }
}
