package com.privolor.waveradio.live.pushstream.pushsetting

import android.content.ComponentCallbacks
import config.ConfigRepository
import koin.KoinAccessor
import qualifier.Qualifier

/**
 * 설정 dependency
 */
internal class SettingsDependency(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?
) : () -> ConfigRepository {

    override fun invoke(): ConfigRepository {
        // The repository comes from the scope tied to these callbacks, with the given qualifier
        // and parameters.
        val scope = KoinAccessor.getScope(callbacks)
        val get = scope.get<ConfigRepository>(
            qualifier = qualifier,
            type = ConfigRepository::class,
            parameters = parameters
        )

        return get
    }
}
