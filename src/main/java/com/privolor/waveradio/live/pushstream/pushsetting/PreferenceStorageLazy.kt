/*
 * Looks up a PreferenceStorage in the given component's Koin scope each time it is invoked, and
 * passes the optional qualifier and parameter producer through unchanged. The result is typed as
 * Any, so callers must cast it.
 */
package com.privolor.waveradio.live.pushstream.pushsetting

import android.content.ComponentCallbacks
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PreferenceStorageLazy(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameterProducer: (() -> ParametersHolder)?
) : () -> Any {

    override fun invoke(): Any = component.getKoinScope().get(PreferenceStorage::class, qualifier, parameterProducer)
}
