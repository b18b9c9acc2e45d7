package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.content.ComponentCallbacks
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the PreferenceStorage instance from the component's dependency scope.
class PreferenceStorageLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {

    /**
     * Resolves PreferenceStorage through getKoinScope() using the callbacks' scope, with the
     * given qualifier and parameters; the result is typed as Any.
     */
    override fun invoke(): Any {
        return callbacks.getKoinScope().get(
            PreferenceStorage::class,
            qualifier,
            parameters
        )
    }
}
