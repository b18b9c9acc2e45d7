/*
 * Looks up the ConfigRepository from the Koin scope of the given component, with an optional
 * qualifier and lazily built parameters; each invoke repeats the lookup.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.content.ComponentCallbacks
import config.ConfigRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 설정 dependency
 */
internal class SettingsDependency(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ConfigRepository {

    override fun invoke(): ConfigRepository {
        val scope = callbacks.getKoinScope()
        // Koin's get throws when the scope has no matching definition.
        val get = scope.get<ConfigRepository>(
            qualifier = qualifier,
            clazz = ConfigRepository::class,
            parameters = parameters
        )

        return get
    }
}
