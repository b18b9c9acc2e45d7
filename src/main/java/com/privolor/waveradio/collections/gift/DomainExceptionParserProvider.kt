/*
 * Resolves a DomainExceptionParser from the component's Koin scope each time it is invoked, so the
 * lookup is deferred until the parser is needed.
 */
package com.privolor.waveradio.collections.gift

import android.content.ComponentCallbacks
import com.privolor.waveradio.api.error.DomainExceptionParser
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DomainExceptionParserProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> DomainExceptionParser {

    override fun invoke(): DomainExceptionParser {
        // A null qualifier selects the unqualified definition, and null parameters pass nothing to
        // the factory.
        return component.getKoinScope().get(
            DomainExceptionParser::class,
            qualifier,
            parameters
        )
    }

}
