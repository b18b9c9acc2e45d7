/*
 * Supplies the LikeApiSource for Koin, created by the scope's ApiServiceFactory.
 */
package app.di

import com.privolor.waveradio.api.like.LikeApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LikeApiSourceProvider : Function2<Scope, ParametersHolder, LikeApiSource> {
    /**
     * The parameters holder is ignored, and a missing ApiServiceFactory makes this throw.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createLikeApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): LikeApiSource {
        return factory.invoke(scope, params)
    }
}
