package app.live.room

import Ac.Qualifier
import android.content.ComponentCallbacks
import app.display.model.GiftSoundDownloader
import lc.getKoin
import org.koin.core.parameter.ParametersHolder

/**
 * Looks up GiftSoundDownloader from the Koin instance tied to the given callbacks.
 */
private class GiftSoundDownloaderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GiftSoundDownloader {
    override fun invoke(): GiftSoundDownloader {
        return getKoin(callbacks).get(GiftSoundDownloader::class, qualifier, parameters)
    }
}
