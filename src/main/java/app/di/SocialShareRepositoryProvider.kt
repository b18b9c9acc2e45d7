/*
 * Supplies the SocialShareRepository for Koin by passing the scope's SocialShareApiSource to
 * createSocialShareRepository.
 */
package app.di

import socialshare.SocialShareRepository
import com.privolor.waveradio.api.socialshare.SocialShareApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SocialShareRepositoryProvider : Function2<Scope, ParametersHolder, SocialShareRepository> {
    /**
     * Both lookups happen on the first request. Under apiModule's single, later requests reuse
     * that instance without calling this lambda again.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        val api: SocialShareApiSource = scope.get()
        sf.createSocialShareRepository(api)
    }

    override fun invoke(scope: Scope, params: ParametersHolder): SocialShareRepository {
        return factory.invoke(scope, params)
    }
}
