package app.di

import com.privolor.waveradio.api.ixrorix.IxroRixApiSource
import app.ixrorix.IxroRixHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns IxroRixHolder, not a repository type; requires IxroRixApiSource to be
 * registered in this scope.
 */
internal object IxroRixRepositoryFactory : Function2<Scope, ParametersHolder, IxroRixHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IxroRixHolder {
        return scope.get<ApiServiceFactory>().createIxroRixRepository(scope.get<IxroRixApiSource>())
    }
}
