/*
 * Koin definition that resolves the ApiServiceFactory from the scope and asks it for a
 * DomainExceptionParser. The ParametersHolder argument is ignored.
 */
package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DomainExceptionParserFactory : Function2<Scope, ParametersHolder, DomainExceptionParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DomainExceptionParser {
        return scope.get<ApiServiceFactory>().createDomainExceptionParser()
    }
}
