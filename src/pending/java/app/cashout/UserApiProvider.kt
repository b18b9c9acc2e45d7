package app.cashout

import app.di.qualifier.Qualifier
import android.content.ComponentCallbacks
import com.privolor.waveradio.api.user.UserRepository
import app.di.android.KoinAccessor

class UserApiProvider(
    val callbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val scopeParamsProvider: (() -> Any?)?,
) : () -> UserRepository {

    /**
     * The repository is resolved on each invoke from the scope of the callbacks, using the
     * optional qualifier and parameters.
     */
    override fun invoke(): UserRepository {
        val accessor = KoinAccessor.scopeOf(callbacks)
        return accessor.resolve(
            UserRepository::class,
            qualifier,
            scopeParamsProvider,
        )
    }
}
