/*
 * Supplies the object that createCommentRepository returns, exposed to Koin as CommentApiClient.
 * It is built from the scope's ApiServiceFactory and CommentApiSource.
 */
package app.di

import com.privolor.waveradio.api.comment.CommentApiClient
import com.privolor.waveradio.api.comment.CommentApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CommentRepositoryProvider : Function2<Scope, ParametersHolder, CommentApiClient> {
    /**
     * Consumers must request CommentApiClient, because that is the declared result type here. The
     * CommentApiSource comes from CommentApiSourceProvider's registration.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: CommentApiSource = scope.get()
        sf.createCommentRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): CommentApiClient {
        return factory.invoke(scope, params)
    }
}
