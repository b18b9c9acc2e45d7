/*
 * Fetches PreferenceStorage from the Koin scope of the given component on each invoke, applying
 * the optional qualifier and parameters. Nothing is cached here, so every call asks Koin again.
 */
package com.privolor.waveradio.maintab.daily

import android.content.ComponentCallbacks
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PreferenceStorageProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PreferenceStorage> {

    override fun invoke(): PreferenceStorage =
        callbacks.getKoinScope().get(qualifier, parameters)
}
