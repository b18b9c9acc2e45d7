/*
 * Supplies the CommentApiSource for Koin, built by the ApiServiceFactory that the scope resolves.
 */
package app.di

import com.privolor.waveradio.api.comment.CommentApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommentApiSourceProvider : Function2<Scope, ParametersHolder, CommentApiSource> {
    /**
     * Ignores the parameters holder. A missing ApiServiceFactory definition makes this lookup
     * throw.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createCommentApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): CommentApiSource {
        return factory.invoke(scope, params)
    }
}
