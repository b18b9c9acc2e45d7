/*
 * Gets a UserRepository from the Koin container via the ComponentCallbacks every time it is
 * invoked. The optional qualifier and parameter factory are passed along unchanged.
 */
package live.room

import android.content.ComponentCallbacks
import app.login.UserRepository
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class UserServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> UserRepository {
    override fun invoke(): UserRepository {
        // Koin throws here when no matching UserRepository definition is registered.
        return callbacks.getKoin().get(
            clazz = UserRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
