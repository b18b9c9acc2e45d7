package live.room

import android.content.ComponentCallbacks
import com.privolor.waveradio.pushnotification.OneSignalNotificationReceiveHandler
import qualifier.Qualifier
import scope.koinOf

/**
 * Resolves the push notification receive handler from Koin when invoked, passing qualifier and
 * parameters through unchanged.
 */
class NotificationServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> OneSignalNotificationReceiveHandler.ReceiveHandler {
    override fun invoke(): OneSignalNotificationReceiveHandler.ReceiveHandler {
        // Resolution happens at each call, so a missing definition fails then.
        return callbacks.koinOf().get(
            clazz = OneSignalNotificationReceiveHandler.ReceiveHandler::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
