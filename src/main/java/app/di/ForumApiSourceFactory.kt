/*
 * Koin definition that produces a ForumApiSource by delegating to the ApiServiceFactory resolved
 * from the same scope. Call parameters are unused.
 */
package app.di

import com.privolor.waveradio.api.forum.ForumApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ForumApiSourceFactory : Function2<Scope, ParametersHolder, ForumApiSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ForumApiSource {
        return scope.get<ApiServiceFactory>().createForumApiSource()
    }
}
