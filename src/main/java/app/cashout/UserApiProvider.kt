/*
 * Looks up a UserRepository in the Koin scope of the given component on each call. The optional
 * qualifier and parameter producer go straight into that lookup.
 */
package app.cashout

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import app.login.UserRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder

class UserApiProvider(
    val callbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val scopeParamsProvider: (() -> ParametersHolder)?,
) : () -> UserRepository {

    override fun invoke(): UserRepository {
        return callbacks.getKoinScope().get(
            UserRepository::class,
            qualifier,
            scopeParamsProvider,
        )
    }
}
