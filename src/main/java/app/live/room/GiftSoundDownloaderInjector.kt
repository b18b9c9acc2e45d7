/*
 * Fetches a GiftSoundDownloader from the Koin container reachable through the component callbacks
 * whenever it is invoked, handing over the optional qualifier and parameters exactly as supplied.
 */
package app.live.room

import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import app.display.model.GiftSoundDownloader
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

private class GiftSoundDownloaderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GiftSoundDownloader {
    override fun invoke(): GiftSoundDownloader {
        return callbacks.getKoin().get(GiftSoundDownloader::class, qualifier, parameters)
    }
}
