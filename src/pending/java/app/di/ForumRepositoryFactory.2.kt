package app.di

import forum.ForumRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds ForumRepository; the inner get() is inferred from createForumRepository's parameter type.
 */
internal object ForumRepositoryFactory : Function2<Scope, ParametersHolder, ForumRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForumRepository {
        return scope.get<ApiServiceFactory>().createForumRepository(scope.get())
    }
}
