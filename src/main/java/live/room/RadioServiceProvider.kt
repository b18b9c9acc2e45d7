/*
 * Returns a GiftSoundDownloader fetched from Koin through the ComponentCallbacks each time it
 * runs. The qualifier and parameters are forwarded as given.
 */
package live.room

import android.content.ComponentCallbacks
import app.display.model.GiftSoundDownloader
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class RadioServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GiftSoundDownloader {
    override fun invoke(): GiftSoundDownloader {
        // A null qualifier means the unqualified definition, and Koin throws if none exists.
        return callbacks.getKoin().get(
            clazz = GiftSoundDownloader::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
