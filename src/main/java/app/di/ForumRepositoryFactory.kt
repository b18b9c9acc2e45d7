package app.di

import com.privolor.waveradio.api.error.DomainExceptionParser
import forum.ForumRepository
import app.forum.ForumContentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Dependencies are resolved from the receiver scope.
val ForumContentViewModelFactory: Scope.(ParametersHolder) -> ForumContentViewModel = {
    ForumContentViewModel(
        get(ForumRepository::class, null, null),
        get(DomainExceptionParser::class, null, null)
    )
}

/**
 * Builds ForumRepository; the inner get() is inferred from createForumRepository's parameter type.
 */
internal object ForumRepositoryFactory : Function2<Scope, ParametersHolder, ForumRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForumRepository {
        return scope.get<ApiServiceFactory>().createForumRepository(scope.get())
    }
}
