/*
 * Resolves PreferenceStorage from the Koin scope of the given component and passes the optional
 * qualifier and parameters through. The chat screen uses it as a synchronized lazy initializer
 * with both set to null.
 */
package com.privolor.waveradio.message.chatroom

import android.content.ComponentCallbacks
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PreferenceStorageLazyInit(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
    ) : () -> PreferenceStorage
{
    override operator fun invoke(): PreferenceStorage =
        callbacks.getKoinScope().get(PreferenceStorage::class, qualifier, parameters)
}
