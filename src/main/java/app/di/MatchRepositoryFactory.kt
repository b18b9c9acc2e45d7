/*
 * Koin definition that returns a MatchApiComponent. The untyped scope.get() takes its type from
 * the parameter of createMatchRepository, so that type must be registered.
 */
package app.di

import app.match.MatchApiComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MatchRepositoryFactory : Function2<Scope, ParametersHolder, MatchApiComponent> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MatchApiComponent {
        return scope.get<ApiServiceFactory>().createMatchRepository(scope.get())
    }
}
