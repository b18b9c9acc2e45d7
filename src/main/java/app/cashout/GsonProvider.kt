/*
 * Looks up a Gson instance in the Koin scope of the given component on each call. The optional
 * qualifier and parameter producer go straight into that lookup.
 */
package app.cashout

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import com.google.gson.Gson
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder

class GsonProvider(
    val callbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val scopeParamsProvider: (() -> ParametersHolder)?,
) : () -> Gson {

    override fun invoke(): Gson {
        return callbacks.getKoinScope().get(
            Gson::class,
            qualifier,
            scopeParamsProvider,
        )
    }
}
