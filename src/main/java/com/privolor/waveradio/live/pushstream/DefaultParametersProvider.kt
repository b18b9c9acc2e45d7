/*
 * Gives a Koin parameter holder that always holds the single value 1.
 */
package com.privolor.waveradio.live.pushstream

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal object DefaultParametersProvider : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(1)
    }
}
