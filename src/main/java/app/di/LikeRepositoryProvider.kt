/*
 * Supplies the LikeRepository for Koin by passing the scope's LikeApiSource into
 * createLikeRepository on the ApiServiceFactory.
 */
package app.di

import app.like.LikeRepository
import com.privolor.waveradio.api.like.LikeApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LikeRepositoryProvider : Function2<Scope, ParametersHolder, LikeRepository> {
    /**
     * Both dependencies must be resolvable from the scope, and any definition parameters are
     * dropped.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: LikeApiSource = scope.get()
        sf.createLikeRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LikeRepository {
        return factory.invoke(scope, params)
    }
}
