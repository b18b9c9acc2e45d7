package live.room

import android.content.ComponentCallbacks
import app.display.model.GiftSoundDownloader
import qualifier.Qualifier
import scope.koinOf

/**
 * Resolves GiftSoundDownloader from Koin when invoked, passing qualifier and parameters through.
 */
class RadioServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> GiftSoundDownloader {
    override fun invoke(): GiftSoundDownloader {
        // Resolution happens at each call, so a missing definition fails then rather than at
        // construction.
        return callbacks.koinOf().get(
            clazz = GiftSoundDownloader::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
