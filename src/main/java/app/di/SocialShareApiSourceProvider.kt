/*
 * Supplies the SocialShareApiSource for Koin, built by the scope's ApiServiceFactory without using
 * parameters.
 */
package app.di

import com.privolor.waveradio.api.socialshare.SocialShareApiSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SocialShareApiSourceProvider : Function2<Scope, ParametersHolder, SocialShareApiSource> {
    /**
     * Throws at resolution time if no ApiServiceFactory is registered.
     */
    private val factory = { scope: Scope, _: ParametersHolder ->
        val sf: ApiServiceFactory = scope.get()
        sf.createSocialShareApiSource()
    }

    override fun invoke(scope: Scope, params: ParametersHolder): SocialShareApiSource {
        return factory.invoke(scope, params)
    }
}
