package app.live.room

import Ac.Qualifier
import android.content.ComponentCallbacks
import config.ConfigRepository
import lc.getKoin
import org.koin.core.parameter.ParametersHolder

/**
 * Looks up ConfigRepository from the Koin instance tied to the given callbacks.
 */
private class ConfigRepositoryInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ConfigRepository {
    override fun invoke(): ConfigRepository {
        return getKoin(callbacks).get(ConfigRepository::class, qualifier, parameters)
    }
}
