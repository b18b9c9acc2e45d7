package app.cashout

import app.di.qualifier.Qualifier
import android.content.ComponentCallbacks
import com.google.gson.Gson
import app.di.android.KoinAccessor

class GsonProvider(
    val callbacks: ComponentCallbacks,
    val qualifier: Qualifier?,
    val scopeParamsProvider: (() -> Any?)?,
) : () -> Gson {

    /**
     * The Gson instance is looked up in the scope tied to the callbacks each time this is invoked,
     * so nothing is cached here.
     */
    override fun invoke(): Gson {
        val accessor = KoinAccessor.scopeOf(callbacks)
        return accessor.resolve(
            Gson::class,
            qualifier,
            scopeParamsProvider,
        )
    }
}
