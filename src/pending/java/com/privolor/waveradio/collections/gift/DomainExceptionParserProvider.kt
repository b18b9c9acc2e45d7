package com.privolor.waveradio.collections.gift

import android.content.ComponentCallbacks
import com.privolor.waveradio.api.error.DomainExceptionParser
import org.koin.core.parameter.ParametersHolder

class DomainExceptionParserProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Ac.a_2?,
    private val parameters: (() -> ParametersHolder)?
): () -> DomainExceptionParser {

    /**
     * Resolution happens on each call through the component's scope; callers wanting one instance
     * should cache the result.
     */
    override fun invoke(): DomainExceptionParser {
        return lc.a_2.a(component).b(
            DomainExceptionParser::class,
            qualifier,
            parameters
        )
    }

}
