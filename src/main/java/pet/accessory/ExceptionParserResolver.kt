package pet.accessory

import com.privolor.waveradio.api.error.DomainExceptionParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolver Class of [DomainExceptionParser]
 *
 * @property koinComponent [KoinComponent] instance. This is containing class: fragment, viewModel, ...
 * @property qualifier Koin qualifier
 * @property parameters Parameters to pass in
 */
class ExceptionParserResolver(
        private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?)
    : () -> DomainExceptionParser {
    /**
     * Get [DomainExceptionParser] instance.
     *
     * @return [DomainExceptionParser] instance
     */
    override fun invoke() =
            if (koinComponent is KoinScopeComponent) {
                // A scoped component resolves from its own scope, so the parser shares that
                // scope's lifetime.
                koinComponent.scope
            } else {
                // Otherwise resolution falls back to the root scope, which every component can
                // reach.
                koinComponent.getKoin().scopeRegistry.rootScope
            }.get<DomainExceptionParser>(DomainExceptionParser::class, qualifier, parameters)
}
