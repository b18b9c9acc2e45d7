/*
 * Resolves a UserRepository from the Koin container behind the component callbacks on each
 * invocation, with the optional qualifier and lazily built parameters passed through.
 */
package app.live.room

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import app.login.UserRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

private class UserApiInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> UserRepository {
    override fun invoke(): UserRepository {
        return callbacks.getKoin().get(UserRepository::class, qualifier, parameters)
    }
}
