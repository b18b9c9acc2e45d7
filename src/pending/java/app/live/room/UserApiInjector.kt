package app.live.room

import Ac.Qualifier
import android.content.ComponentCallbacks
import com.privolor.waveradio.api.user.UserRepository
import lc.getKoin
import org.koin.core.parameter.ParametersHolder

/**
 * Looks up UserRepository from the Koin instance tied to the given callbacks.
 */
private class UserApiInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> UserRepository {
    override fun invoke(): UserRepository {
        return getKoin(callbacks).get(UserRepository::class, qualifier, parameters)
    }
}
