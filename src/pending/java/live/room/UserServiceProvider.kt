package live.room

import android.content.ComponentCallbacks
import com.privolor.waveradio.api.user.UserRepository
import qualifier.Qualifier
import scope.koinOf

/**
 * Resolves UserRepository from Koin when invoked, passing qualifier and parameters through.
 */
class UserServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> UserRepository {
    override fun invoke(): UserRepository {
        // Resolution happens at each call, so a missing definition fails then.
        return callbacks.koinOf().get(
            clazz = UserRepository::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
